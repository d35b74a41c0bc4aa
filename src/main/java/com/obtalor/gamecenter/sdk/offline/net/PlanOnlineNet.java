package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

/**
 * 网游版本(appId 307)的游戏功能接口(PlaneOnLineBiz调用)，用PlanNet的post请求网游服务器，返回服务器内容，失败返回""
 */
public class PlanOnlineNet extends PlanNet {

	private static final String GAME_CONTROL = "http://api.gamecenter.example/game/";

	public String addPvpScore(String isWin, String rivalScore, String maxCount, String myScore) {
		return post(GAME_CONTROL + "addPvpScore", "isWin", isWin, "rivalScore", rivalScore, "maxCount", maxCount, "myScore", myScore);
	}

	public String checkHeart() {
		return post(GAME_CONTROL + "checkHeart");
	}

	public String delMailList(String ids) {
		return post(GAME_CONTROL + "delMailList", "ids", ids);
	}

	public String gameArchive(String data) {
		return post(GAME_CONTROL + "gameArchive", "data", data);
	}

	public String get3V3RandomByRange() {
		return post(GAME_CONTROL + "get3V3RandomByRange");
	}

	public String get3V3Rank(int count) {
		return post(GAME_CONTROL + "get3V3Rank", "count", count);
	}

	public String get3V3Top10() {
		return post(GAME_CONTROL + "get3V3Top10");
	}

	public String getAllRanks(String count) {
		return post(GAME_CONTROL + "getAllRanks", "count", count);
	}

	/**
	 * 游戏参数直接回调给unity
	 */
	public void getGameParam(String callback) {
		SingleAPI.sendMessageToUnity(callback, post(GAME_CONTROL + "getGameParam"));
	}

	public String getPvpRank(String count) {
		return post(GAME_CONTROL + "getPvpRank", "count", count);
	}

	public String getPvpUserData(String rivalId) {
		return post(GAME_CONTROL + "getPvpUserData", "rivalId", rivalId);
	}

	public String getPvpUserList() {
		return post(GAME_CONTROL + "getPvpUserList");
	}

	public String getShareInfo() {
		return post(GAME_CONTROL + "getShareInfo");
	}

	public String getgameArchive(String type) {
		return post(GAME_CONTROL + "getgameArchive", "type", type);
	}

	public String resetgameArchive() {
		return post(GAME_CONTROL + "resetgameArchive");
	}

	public String save3V3Archive(String data) {
		return post(GAME_CONTROL + "save3V3Archive", "data", data);
	}

	public String save3V3Score(String count, String score) {
		return post(GAME_CONTROL + "save3V3Score", "count", count, "score", score);
	}

	public String setAllRanks(String type, String value) {
		return post(GAME_CONTROL + "setAllRanks", "type", type, "value", value);
	}

	public String submitShareInfo(String invite_code) {
		return post(GAME_CONTROL + "submitShareInfo", "invite_code", invite_code);
	}
}
