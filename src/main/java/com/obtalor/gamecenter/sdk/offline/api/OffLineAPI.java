/*
 * Implements the SDKInterface operations by handing each call to a business singleton, mostly
 * PlaneBiz, with AccountBiz handling user updates and AllParamBiz handling the full parameter
 * fetch. Many calls add the token from the inherited getToken(). It is read on every call, so a
 * changed token takes effect on the next request. The token's position in the argument list varies
 * from call to call, so check each PlaneBiz signature before changing one. delMailList,
 * getgameArchive and resetgameArchive return fixed values here, and OnLineAPI overrides all three.
 * getChenJiuData and getRankList both return PlaneBiz.getChenJiu.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;

import org.json.JSONObject;

public class OffLineAPI extends SDKInterface {

	@Override
	public void getGameParamData(String gamejson) {
		// The token goes first and the raw game JSON string second; the method returns nothing, so
		// any result is handled inside PlaneBiz.
		PlaneBiz.getInstance().getGameParam(getToken(), gamejson);
	}

	@Override
	protected void getAllParam() {
		// Only the token is passed; no other arguments are needed.
		AllParamBiz.getInstance().getAllParam(getToken());
	}

	@Override
	protected String updateUserInfo(final String nickName, final String phoneNumber) {
		// Argument order changes here: nickName, then phoneNumber, then the token last.
		return AccountBiz.getInstance().updateUser(nickName, phoneNumber, getToken());
	}

	@Override
	protected JSONObject getUserMailList() {
		return PlaneBiz.getInstance().getMailList(getToken());
	}

	@Override
	protected String delMailList(final String mailIDs) {
		// No business call is made; the result is an empty string whatever ids are given.
		return "";
	}

	@Override
	public JSONObject getGameInfo(int gameId) {
		// A positive id is sent as its decimal string, for example 42 becomes "42". Zero or a
		// negative id sends the empty string instead.
		if (gameId > 0) {
			return PlaneBiz.getInstance().getGameInfo(getToken(), String.valueOf(gameId));
		} else {
			return PlaneBiz.getInstance().getGameInfo(getToken(), "");
		}

	}

	@Override
	protected String isSendShiWu(final String giftId, final String PreobtainType, final String appid, final int type) {
		// The four arguments pass through unchanged, with the token appended last.
		return PlaneBiz.getInstance().isSendShiWu(giftId, PreobtainType, appid, type, getToken());
	}

	@Override
	protected String getShareInfo() {
		// No token is passed for the share calls or for most 3V3, PvP, archive, arena and rank
		// calls below.
		return PlaneBiz.getInstance().getShareInfo();
	}

	@Override
	protected String submitShareInfo(final String invite_code) {
		return PlaneBiz.getInstance().submitShareInfo(invite_code);
	}

	@Override
	protected String activityConfig(final String modelName, final String configName) {
		return PlaneBiz.getInstance().activityConfig(modelName, configName, getToken());
	}

	@Override
	protected String luckyWheelResult(final String nodelID, final String payLimit) {
		// luckyWheelResult puts the token last, while getTotelPrice just below puts it first.
		return PlaneBiz.getInstance().luckyWheelResult(nodelID, payLimit, getToken());
	}

	@Override
	protected String getTotelPrice(final String sTime, final String eTime) {
		return PlaneBiz.getInstance().getTotelPrice(getToken(), sTime, eTime);
	}

	@Override
	protected String get3V3Rank(final int count) {
		return PlaneBiz.getInstance().get3V3Rank(count);
	}

	@Override
	protected String get3V3RandomByRange() {
		return PlaneBiz.getInstance().get3V3RandomByRange();
	}

	@Override
	protected String save3V3Score(final String count, final String score) {
		return PlaneBiz.getInstance().save3V3Score(count, score);
	}

	@Override
	protected String get3V3Top10() {
		return PlaneBiz.getInstance().get3V3Top10();
	}

	@Override
	protected String save3V3Archive(final String data) {
		return PlaneBiz.getInstance().save3V3Archive(data);
	}

	@Override
	protected String checkHeart() {
		return PlaneBiz.getInstance().checkHeart();
	}

	@Override
	protected String getPvpRank(final String count) {
		return PlaneBiz.getInstance().getPvpRank(count);
	}

	@Override
	protected String getPvpUserList() {
		return PlaneBiz.getInstance().getPvpUserList();
	}

	@Override
	protected String getPvpUserData(String rivalId) {
		return PlaneBiz.getInstance().getPvpUserData(rivalId);
	}

	@Override
	protected String addPvpScore(final String isWin, final String rivalScore, final String maxCount, final String myScore) {
		return PlaneBiz.getInstance().addPvpScore(isWin, rivalScore, maxCount, myScore);
	}

	@Override
	protected String addRewards(final String key) {
		return PlaneBiz.getInstance().addRewards(getToken(), key);
	}

	@Override
	protected String addJingJiScore(final String score) {
		// The score is run through EncryptUtil.encrypt first, so PlaneBiz receives only the
		// encrypted form and never the raw string.
		return PlaneBiz.getInstance().addJingJiScore(getToken(), EncryptUtil.encrypt(score));
	}

	@Override
	protected String getJingJiReward() {
		return PlaneBiz.getInstance().getJingJiReward(getToken());
	}

	@Override
	protected String getJingJiConfig() {
		return PlaneBiz.getInstance().getJingJiConfig(getToken());
	}

	@Override
	protected String getJingJiRank(final String count) {
		return PlaneBiz.getInstance().getJingJiRank(count);
	}

	@Override
	protected String getZhengBaiSaiData(final String type) {
		// Maps to PlaneBiz.getZhengBaiSai with the type first and the token last.
		return PlaneBiz.getInstance().getZhengBaiSai(type, getToken());
	}

	@Override
	protected String addZhengBaiSaiScore(final String data, final String type) {
		// Maps to PlaneBiz.addScore with the data, the type and then the token.
		return PlaneBiz.getInstance().addScore(data, type, getToken());
	}

	@Override
	protected String downloadGameArchiveFile(final String key) {
		return PlaneBiz.getInstance().downloadGameArchiveFile(key);
	}

	@Override
	protected String notifyGameArchiveFile(final String key) {
		return PlaneBiz.getInstance().notifyGameArchiveFile(key);
	}

	@Override
	protected String getArchiveStatus(final int mark) {
		return PlaneBiz.getInstance().getArchiveStatus(mark);
	}

	@Override
	protected String uploadGameArchiveFile(final String key, final int sta) {
		return PlaneBiz.getInstance().uploadGameArchiveFile(key, sta);
	}

	@Override
	protected String getArenaList() {
		return PlaneBiz.getInstance().getArenaList();
	}

	@Override
	protected String getArenaRival() {
		return PlaneBiz.getInstance().getArenaRival();
	}

	@Override
	protected String submitArenaResult(final String arenaid, final String arena_position, final String room_id, final String win_flag) {
		return PlaneBiz.getInstance().submitArenaResult(arenaid, arena_position, room_id, win_flag);
	}

	@Override
	protected String gameArchive(final String data) {
		return PlaneBiz.getInstance().gameArchive(data);
	}

	@Override
	protected String getgameArchive(final String arhive_type) {
		// Returns null here, and also in resetgameArchive below, so callers of the offline version
		// must handle null.
		return null;
	}

	@Override
	protected String resetgameArchive() {
		return null;
	}

	@Override
	protected String setAllRanks(final String type, final String value) {
		return PlaneBiz.getInstance().setAllRanks(type, value);
	}

	@Override
	protected String getAllRanks(final String count) {
		return PlaneBiz.getInstance().getAllRanks(count);
	}

	@Override
	public String shareApp(String mType) {
		return PlaneBiz.getInstance().shareApp(mType);
	}

	@Override
	protected String getCollectionData() {
		return PlaneBiz.getInstance().getCollectionData();
	}

	/**
	 * The int score goes to addChenJiu, and nothing is returned.
	 */
	@Override
	public void addChenJiuScore(int score) {
		PlaneBiz.getInstance().addChenJiu(score);
	}

	@Override
	public String getChenJiuData() {
		return PlaneBiz.getInstance().getChenJiu();
	}

	@Override
	public String getRankList() {
		// Calls the same PlaneBiz.getChenJiu as getChenJiuData, so both methods return the same
		// data.
		return PlaneBiz.getInstance().getChenJiu();
	}

	@Override
	public String addRankData(final String data) {
		// addRankData and addRankDataNew both put the token first and then the data string.
		return PlaneBiz.getInstance().addRankData(getToken(), data);
	}
	
	@Override
	public String addRankDataNew(final String data) {
		return PlaneBiz.getInstance().addRankDataNew(getToken(), data);
	}


	@Override
	public String getAddRank(final String rankType) {
		return PlaneBiz.getInstance().getAddRank(getToken(), rankType);
	}

	@Override
	public String addPkScore(final String json) {
		return PlaneBiz.getInstance().addPkScore(getToken(), json);
	}

	@Override
	public String getPkUserCount() {
		return PlaneBiz.getInstance().getPkUserCount(getToken());
	}

	@Override
	public String pkBaomin(final String ranktype) {
		return PlaneBiz.getInstance().pkBaomin(getToken(), ranktype);
	}

	@Override
	public String updateMonthChargeEvent() {
		return PlaneBiz.getInstance().updateMonthChargeEvent();
	}

	@Override
	public String sendMonthChargeEvent(final int state) {
		return PlaneBiz.getInstance().sendMonthChargeEvent(state);
	}
	
	@Override
	public String updateCUMonthChargeEvent() {
		return PlaneBiz.getInstance().updateCUMonthChargeEvent();
	}
	
	@Override
	public String getMonthpaycode() {
		// Maps to PlaneBiz.getMonthList.
		return PlaneBiz.getInstance().getMonthList();
	}

	@Override
	public String addRechargeLog(final String order) {
		// The token goes first and the order string second, the same call that LogAPI.sendPageLogT
		// makes for page data.
		return PlaneBiz.getInstance().addRechargeLog(getToken(), order);
	}

	@Override
	public String getScoreList(String siteId) {
		return PlaneBiz.getInstance().getScoreList(getToken(), siteId);
	}

	@Override
	public String rechargeGoods(String goods_id, String order) {
		return PlaneBiz.getInstance().rechargeGoods(getToken(), goods_id, order);
	}

	@Override
	public String getPuzzlePieces() {
		return PlaneBiz.getInstance().getPuzzlePieces(getToken());
	}

	@Override
	public String getRate(String scoreJson) {
		return PlaneBiz.getInstance().getRate(getToken(), scoreJson);
	}

	@Override
	public String getModelConfig(String modelName) {
		return PlaneBiz.getInstance().getModelConfig(getToken(), modelName);
	}

	@Override
	public String getCDKey(String cdKey) {
		return PlaneBiz.getInstance().getCDKey(getToken(), cdKey);
	}

	@Override
	public String commonMethod(String para, String methodName) {
		// The arguments are passed as para, methodName, then the token.
		return PlaneBiz.getInstance().commonMethod(para, methodName, getToken());
	}

	@Override
	public String getPacksList() {
		return PlaneBiz.getInstance().getPacksList();
	}

	@Override
	public String getCommonData(String operation) {
		return PlaneBiz.getInstance().getCommonData(operation);
	}

	@Override
	@Deprecated
	public String getLogInit() {
		// Although deprecated, this method still delegates to PlaneBiz.getLogInit.
		return PlaneBiz.getInstance().getLogInit();
	}
}
