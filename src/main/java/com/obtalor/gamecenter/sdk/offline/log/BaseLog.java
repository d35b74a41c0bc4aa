/*
 * Holds the fields of one event record for every log kind in a single abstract class, so death,
 * charge, consume, output, snapshot, click and page records share the same storage and setters.
 * LogBiz builds one subclass instance per log type, fills it through these setters and then calls
 * sendLog with a content string. A field keeps its last value until the instance is replaced, so a
 * later send carries over any field that was not set again.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

/**
 * 记录日志
 */
public abstract class BaseLog implements LogParam {
	/**
	 * Identifier written only through LogBiz.setClickId; the other record types leave it at 0.
	 */
	protected int id;
	protected String from;
	protected String to;
	protected String remark;
	protected int level; // 角色的等级
	protected int path; // 游戏路径
	protected int maxLevel; // 已通过的最高关数
	protected String param;
	protected String param2;
	protected String heroId;
	protected String petId;
	protected String itemCosts;
	protected float money;

	/** 死亡日志信息 ***/
	protected int result; // 是否通关
	protected int revieveCount; // 复活次数
	protected int score; // 游戏得分
	protected int gameTime; // 游戏时长
	protected int distance; // 游戏路程
	protected int diamondNum;
	protected int coinCollection;
	protected int gameStar; // (游戏星星数量)
	protected int deadRoadName; // 死亡地点
	protected String items; // 道具使用情况

	protected int itemId;
	protected int cardNum;

	/** 充值日志信息 **/
	protected int chargeId;// 充值id

	/**
	 * Page number, written only through LogBiz.setClickPage.
	 */
	protected int page;

	/** 产出日志信息 * */
	protected int gamemode;
	/**
	 * Type code that output, page and snapshot records receive through their LogBiz setters.
	 */
	protected int type;

	/**
	 * The base version ignores content; LogBiz.sendLog calls this method on whichever record it
	 * holds for the chosen type.
	 */
	public void sendLog(String content) {
	}

	/**
	 * Writes content to the SDK Log helper at info level under the tag BaseLog.
	 */
	protected void log(String content) {
		Log.i("BaseLog", content);
	}

	/**
	 * Setters store values without checks, so null strings and negative numbers are kept exactly
	 * as given.
	 */
	public void setCardNum(int cardNum) {
		this.cardNum = cardNum;
	}

	public void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	public void setCoinCollection(int coinCollection) {
		this.coinCollection = coinCollection;
	}

	public void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}

	public void setDiamondNum(int diamondNum) {
		this.diamondNum = diamondNum;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGameStar(int gameStar) {
		this.gameStar = gameStar;
	}

	public void setGameTime(int gameTime) {
		this.gameTime = gameTime;
	}

	public void setGamemode(int gamemode) {
		this.gamemode = gamemode;
	}

	public void setHeroId(String heroId) {
		this.heroId = heroId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItemCosts(String itemCosts) {
		this.itemCosts = itemCosts;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public void setPath(int path) {
		this.path = path;
	}

	public void setPetId(String petId) {
		this.petId = petId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setRevieveCount(int revieveCount) {
		this.revieveCount = revieveCount;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(int type) {
		this.type = type;
	}

}
