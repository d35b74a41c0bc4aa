/*
 * Gives the game one shared entry point for event logging: a single lazily created instance holds
 * at most one record object per log type. A caller first runs initLog for a type, which builds the
 * matching BaseLog subclass. It then uses the type-prefixed setters to fill that record's fields
 * and calls sendLog with the same type to hand the record its content. The setters and sendLog use
 * the record field directly, so the matching initLog must come first. Values stay on the record
 * between sends until initLog replaces it.
 */
package com.obtalor.gamecenter.sdk.offline.log;

/**
 * 打点
 *
 */
public class LogBiz {

    /**
     * Created on the first getInstance call and reused afterwards; nothing resets it.
     */
    private static LogBiz instance = null;
    /**
     * One record per log type, each null until initLog builds it.
     */
    private BaseLog clickLog = null;
    private BaseLog chargeLog = null;
    private BaseLog consumeLog = null;
    private BaseLog deathLog = null;
    private BaseLog outPutLog = null;
    private BaseLog pageLog = null;
    private BaseLog snapLog = null;

    public static LogBiz getInstance() {

        if (instance == null) {
            instance = new LogBiz();
        }
        return instance;

    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LogBiz() {

    }

    /**
     * Each call creates a fresh record for the type, so calling it again discards every value set
     * earlier; a logType that matches none of the seven cases changes nothing.
     */
    public void initLog(int logType) {
        switch (logType) {
            case LogParam.LOG_DEATH: // 死亡日志
                deathLog = new DeathLog();
                break;

            case LogParam.LOG_CONSUME: // 消费日志
                consumeLog = new ConsumeLog();
                break;

            case LogParam.LOG_CHARGE: // 充值日志
                chargeLog = new ChargeLog();
                break;

            case LogParam.LOG_OUTPUT: // 产出日志
                outPutLog = new OutputLog();
                break;

            case LogParam.LOG_SNAP:
                snapLog = new SnapLog();
                break;
            case LogParam.LOG_CLICK: // 点击
                clickLog = new ClickLog();
                break;
            case LogParam.LOG_PAGE: // 页面跳转
                pageLog = new PageLog();
                break;

        }
    }

    /**
     * Same as sendLog(logType, content) with an empty string as the content.
     */
    public void sendLog(int logType) {
        sendLog(logType, "");
    }

    /**
     * Routes content to the record that initLog built for logType, so initLog must have run first;
     * a logType with no case here sends nothing.
     */
    public void sendLog(int logType, String content) {
        switch (logType) {
            case LogParam.LOG_DEATH:
                deathLog.sendLog(content);
                break;

            case LogParam.LOG_CONSUME:
                consumeLog.sendLog(content);
                break;

            case LogParam.LOG_CHARGE:
                chargeLog.sendLog(content);
                break;

            case LogParam.LOG_OUTPUT:
                outPutLog.sendLog(content);
                break;

            case LogParam.LOG_SNAP:
                snapLog.sendLog(content);
                break;
            case LogParam.LOG_CLICK:
                clickLog.sendLog(content);
                break;
            case LogParam.LOG_PAGE:
                pageLog.sendLog(content);
                break;

        }
    }



    /**
     * Charge setters write only to chargeLog, filling hero, charge id, level, highest cleared
     * level, money, path and the two free params.
     */
    public void setChargeHeroId(String heroId) {
        chargeLog.setHeroId(heroId);
    }

    public void setChargeId(int chargeId) {
        chargeLog.setChargeId(chargeId);
    }

    public void setChargeLevel(int level) {
        chargeLog.setLevel(level);
    }

    public void setChargeMaxLevel(int maxLevel) {
        chargeLog.setMaxLevel(maxLevel);
    }

    public void setChargeMoney(float money) {
        chargeLog.setMoney(money);
    }

    public void setChargeParam(String param) {
        chargeLog.setParam(param);
    }

    public void setChargeParam2(String param2) {
        chargeLog.setParam2(param2);
    }

    public void setChargePath(int path) {
        chargeLog.setPath(path);
    }

    /**
     * Click setters fill hero, id, page and the two params of clickLog.
     */
    public void setClickHeroId(String heroId) {
        clickLog.setHeroId(heroId);
    }

    public void setClickId(int id) {
        clickLog.setId(id);
    }

    public void setClickPage(int page) {
        clickLog.setPage(page);
    }

    public void setClickParam(String param) {
        clickLog.setParam(param);
    }

    public void setClickParam2(String param2) {
        clickLog.setParam2(param2);
    }



    /**
     * Consume setters fill card count, diamond count, distance, hero, item id, highest level, path
     * and the two params of consumeLog.
     */
    public void setConsumeCardNum(int cardNum) {
        consumeLog.setCardNum(cardNum);
    }

    public void setConsumeDiamondNum(int diamondNum) {
        consumeLog.setDiamondNum(diamondNum);
    }

    public void setConsumeDistance(int distance) {
        consumeLog.setDistance(distance);
    }

    public void setConsumeHeroId(String heroId) {
        consumeLog.setHeroId(heroId);
    }

    public void setConsumeItemId(int itemId) {
        consumeLog.setItemId(itemId);
    }

    public void setConsumeMaxLevel(int maxLevel) {
        consumeLog.setMaxLevel(maxLevel);
    }

    public void setConsumeParam(String param) {
        consumeLog.setParam(param);
    }

    public void setConsumeParam2(String param2) {
        consumeLog.setParam2(param2);
    }

    public void setConsumePath(int path) {
        consumeLog.setPath(path);
    }



    /**
     * Unlike its neighbours this setter has no Death prefix, yet it still writes to deathLog, so
     * initLog(LogParam.LOG_DEATH) must precede it as it does the other death setters.
     */
    public void setDeadRoadName(int deadRoadName) {
        deathLog.setDeadRoadName(deadRoadName);
    }

    /**
     * Death setters fill the run summary on deathLog: coins, diamonds, distance, stars, time,
     * hero, item costs, items, params, path, result, revive count and score.
     */
    public void setDeathCoinCollection(int coinCollection) {
        deathLog.setCoinCollection(coinCollection);
    }

    public void setDeathDiamondNum(int diamondNum) {
        deathLog.setDiamondNum(diamondNum);
    }

    public void setDeathDistance(int distance) {
        deathLog.setDistance(distance);
    }

    public void setDeathGameStar(int gameStar) {
        deathLog.setGameStar(gameStar);
    }

    public void setDeathGameTime(int gameTime) {
        deathLog.setGameTime(gameTime);
    }

    public void setDeathHeroId(String heroId) {
        deathLog.setHeroId(heroId);
    }

    public void setDeathItemCosts(String itemCosts) {
        deathLog.setItemCosts(itemCosts);
    }

    public void setDeathItems(String items) {
        deathLog.setItems(items);
    }

    public void setDeathParam(String param) {
        deathLog.setParam(param);
    }

    public void setDeathParam2(String param2) {
        deathLog.setParam2(param2);
    }

    public void setDeathPath(int path) {
        deathLog.setPath(path);
    }

    public void setDeathResult(int result) {
        deathLog.setResult(result);
    }

    public void setDeathRevieveCount(int revieveCount) {
        deathLog.setRevieveCount(revieveCount);
    }

    public void setDeathScore(int score) {
        deathLog.setScore(score);
    }



    /**
     * Output setters fill game mode, items, type and the two params of outPutLog.
     */
    public void setOutPutGamemode(int gamemode) {
        outPutLog.setGamemode(gamemode);
    }

    public void setOutPutItems(String items) {
        outPutLog.setItems(items);
    }

    public void setOutPutParam(String param) {
        outPutLog.setParam(param);
    }

    public void setOutPutParam2(String param2) {
        outPutLog.setParam2(param2);
    }

    public void setOutPutType(int type) {
        outPutLog.setType(type);
    }


    /**
     * Page setters fill source, target, remark, type and the two params of pageLog.
     */
    public void setPageFrom(String from) {
        pageLog.setFrom(from);
    }

    public void setPageParam(String param) {
        pageLog.setParam(param);
    }

    public void setPageParam2(String param2) {
        pageLog.setParam2(param2);
    }

    public void setPageRemark(String remark) {
        pageLog.setRemark(remark);
    }

    public void setPageTo(String to) {
        pageLog.setTo(to);
    }

    public void setPageType(int type) {
        pageLog.setType(type);
    }



    /**
     * Snapshot setters fill hero, items, level, pet, type and the two params of snapLog.
     */
    public void setSnapHeroId(String heroId) {
        snapLog.setHeroId(heroId);
    }

    public void setSnapItems(String items) {
        snapLog.setItems(items);
    }

    public void setSnapLevel(int level) {
        snapLog.setLevel(level);
    }

    public void setSnapParam(String param) {
        snapLog.setParam(param);
    }

    public void setSnapParam2(String param2) {
        snapLog.setParam2(param2);
    }

    public void setSnapPetId(String petId) {
        snapLog.setPetId(petId);
    }

    public void setSnapType(int type) {
        snapLog.setType(type);
    }
}
