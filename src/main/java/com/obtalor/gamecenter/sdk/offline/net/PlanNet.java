package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中心的游戏功能接口(排行、竞技、存档、邮件、活动...)，参数的顺序与PlaneBiz的调用一致，返回服务器内容，失败返回""
 */
public class PlanNet extends BaseNet {

	private static final String SERVER_ROOT = "http://api.game-sdk.example/";
	private static final String BIG_BEAR_CONTROL = SERVER_ROOT + "bigbear/";

	/** game/ 接口的根地址 */
	private final String gameControl;

	public PlanNet() {
		this(SERVER_ROOT + "game/");
	}

	protected PlanNet(String gameControl) {
		this.gameControl = gameControl;
	}

	/**
	 * POST {key1:value1, key2:value2, ...}
	 */
	protected String post(String url, Object... params) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i + 1 < params.length; i += 2) {
				json.put((String) params[i], params[i + 1]);
			}
			result = HttpClientUtil.postJSON(url, json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public JSONObject getGameInfo(String token, String gameId) throws JSONException {
		return new JSONObject(post(gameControl + "getGameInfo", "token", token, "gameId", gameId));
	}

	public String getCommonData(String operation) {
		return post(gameControl + "getCommonData", "operation", operation);
	}

	public String addScore(String data, String type, String token) {
		return post(gameControl + "addScore", "data", data, "type", type, "token", token);
	}

	public String getScoreList(String token, String siteId) {
		return post(gameControl + "getScoreList", "token", token, "siteId", siteId);
	}

	public String getShareInfo() {
		return post(gameControl + "getShareInfo");
	}

	public String submitShareInfo(String invite_code) {
		return post(gameControl + "submitShareInfo", "invite_code", invite_code);
	}

	public String shareApp(String type) {
		return post(gameControl + "shareApp", "type", type);
	}

	public String activityConfig(String modelName, String configName, String token) {
		return post(gameControl + "activityConfig", "modelName", modelName, "configName", configName, "token", token);
	}

	public String get3V3Rank(int count) {
		return post(gameControl + "get3V3Rank", "count", count);
	}

	public String get3V3Top10() {
		return post(gameControl + "get3V3Top10");
	}

	public String save3V3Score(String count, String score) {
		return post(gameControl + "save3V3Score", "count", count, "score", score);
	}

	public String save3V3Archive(String data) {
		return post(gameControl + "save3V3Archive", "data", data);
	}

	public String get3V3RandomByRange() {
		return post(gameControl + "get3V3RandomByRange");
	}

	public String getModelConfig(String token, String modelName) {
		return post(gameControl + "getModelConfig", "token", token, "modelName", modelName);
	}

	public String rechargeGoods(String token, String order, String goods_id) {
		return post(gameControl + "rechargeGoods", "token", token, "order", order, "goods_id", goods_id);
	}

	public String addChenJiu(String token, int count) {
		return post(gameControl + "addChenJiu", "token", token, "count", count);
	}

	public String getChenJiu(String token) {
		return post(gameControl + "getChenJiu", "token", token);
	}

	public String getArchiveStatus(int mark) {
		return post(gameControl + "getArchiveStatus", "mark", mark);
	}

	public String uploaduseList(String fromChannel, String pname) {
		return post(gameControl + "uploaduseList", "fromChannel", fromChannel, "pname", pname);
	}

	public String addRewards(String token, String key) {
		return post(gameControl + "addRewards", "token", token, "key", key);
	}

	public String getRate(String token, String score) {
		return post(gameControl + "getRate", "token", token, "score", score);
	}

	public String getAddRank(String token, String rankType) {
		return post(gameControl + "getAddRank", "token", token, "rankType", rankType);
	}

	public String getTotelPrice(String token, String sTime, String eTime) {
		return post(gameControl + "getTotelPrice", "token", token, "sTime", sTime, "eTime", eTime);
	}

	public void addGameClickLog(String data, int port, int gtype) {
		post(gameControl + "addGameClickLog", "data", data, "port", port, "gtype", gtype);
	}

	public String getPacksList() {
		return post(BIG_BEAR_CONTROL + "getPacksList");
	}

	public String isSendShiWu(String gifts, String gid, String appid, int type, String token) {
		return post(gameControl + "isSendShiWu", "gifts", gifts, "gid", gid, "appid", appid, "type", type, "token", token);
	}

	public String getJingJiRank(String count) {
		return post(gameControl + "getJingJiRank", "count", count);
	}

	public String addJingJiScore(String token, String score) {
		return post(gameControl + "addJingJiScore", "token", token, "score", score);
	}

	public String getJingJiConfig(String token) {
		return post(gameControl + "getJingJiConfig", "token", token);
	}

	public String getJingJiReward(String token) {
		return post(gameControl + "getJingJiReward", "token", token);
	}

	public String addPkScore(String token, String data) {
		return post(gameControl + "addPkScore", "token", token, "data", data);
	}

	public String getPkUserCount(String token) {
		return post(gameControl + "getPkUserCount", "token", token);
	}

	public String pkBaomin(String token, String data) {
		return post(gameControl + "pkBaomin", "token", token, "data", data);
	}

	/**
	 * 游戏参数直接回调给unity
	 */
	public void getGameParam(String token, String callback) {
		SingleAPI.sendMessageToUnity(callback, post(gameControl + "getGameParam", "token", token));
	}

	public String getMonthList() {
		return post(gameControl + "getMonthList");
	}

	public String addRechargeLog(String token, String data) {
		return post(BIG_BEAR_CONTROL + "addRechargeLog", "token", token, "data", data);
	}

	public String getCDKey(String token, String cdKey) {
		return post(BIG_BEAR_CONTROL + "getCDKey", "token", token, "cdKey", cdKey);
	}

	public String updateMonthChargeEvent() {
		return post(gameControl + "updateMonthChargeEvent");
	}

	public String updateCUMonthChargeEvent() {
		return post(gameControl + "updateCUMonthChargeEvent");
	}

	public String sendMonthChargeEvent(int state) {
		return post(gameControl + "sendMonthChargeEvent", "state", state);
	}

	public String commonMethod(String name, String data, String token) {
		return post(gameControl + "commonMethod", "name", name, "data", data, "token", token);
	}

	public String addRankData(String token, String data) {
		return post(gameControl + "addRankData", "token", token, "data", data);
	}

	public String addRankDataNew(String token, String data) {
		return post(gameControl + "addRankDataNew", "token", token, "data", data);
	}

	public String getPuzzlePieces(String token) {
		return post(gameControl + "getPuzzlePieces", "token", token);
	}

	public String getCollectionData() {
		return post(gameControl + "getCollectionData");
	}

	public String getLogInit() {
		return post(BIG_BEAR_CONTROL + "getLogInit");
	}

	public String checkHeart() {
		return post(gameControl + "checkHeart");
	}

	public String uploadComplaintinfo(String info) {
		return post(gameControl + "uploadComplaintinfo", "info", info);
	}

	public String getZhengBaiSai(String type, String token) {
		return post(gameControl + "getZhengBaiSai", "type", type, "token", token);
	}

	public String getAllRanks(String count) {
		return post(gameControl + "getAllRanks", "count", count);
	}

	public String setAllRanks(String type, String value) {
		return post(gameControl + "setAllRanks", "type", type, "value", value);
	}

	public String getPvpRank(String count) {
		return post(gameControl + "getPvpRank", "count", count);
	}

	public String getPvpUserData(String rivalId) {
		return post(gameControl + "getPvpUserData", "rivalId", rivalId);
	}

	public String getPvpUserList() {
		return post(gameControl + "getPvpUserList");
	}

	public String addPvpScore(String isWin, String rivalScore, String maxCount, String myScore) {
		return post(gameControl + "addPvpScore", "isWin", isWin, "rivalScore", rivalScore, "maxCount", maxCount, "myScore", myScore);
	}

	public String luckyWheelResult(String modelId, String payLimit, String token) {
		return post(gameControl + "luckyWheelResult", "modelId", modelId, "payLimit", payLimit, "token", token);
	}

	public String submitArenaResult(String arenaid, String arena_position, String room_id, String win_flag) {
		return post(gameControl + "submitArenaResult", "arenaid", arenaid, "arena_position", arena_position, "room_id", room_id, "win_flag", win_flag);
	}

	public String getArenaRival() {
		return post(gameControl + "getArenaRival");
	}

	public String getArenaList() {
		return post(gameControl + "getArenaList");
	}

	public String notifyGameArchiveFile(String key) {
		return post(gameControl + "notifyGameArchiveFile", "key", key);
	}

	public String downloadGameArchiveFile(String key) {
		return post(gameControl + "downloadGameArchiveFile", "key", key);
	}

	public String uploadGameArchiveFile(String key, int status) {
		return post(gameControl + "uploadGameArchiveFile", "key", key, "status", status);
	}

	public String gameArchive(String data) {
		return post(gameControl + "gameArchive", "data", data);
	}

	public JSONObject getMailList(String token) {
		try {
			return new JSONObject(post(gameControl + "getMailList", "token", token));
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}
}
