package com.obtalor.gamecenter.sdk.offline.biz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

/**
 * Singleton facade over PlanNet. Most methods forward to PlanNet and return its result unchanged,
 * so its exceptions reach the caller. Only getLoginType, getGameInfo, addChenJiu and getChenJiu
 * catch them.
 */
public class PlaneBiz {
	/**
	 * Created eagerly when the class loads, so getInstance returns this same object.
	 */
	private static PlaneBiz _instance = new PlaneBiz();
	/**
	 * Public and replaceable by callers. getNet builds a new PlanNet whenever this is null, so
	 * setting it to null resets the network layer.
	 */
	public PlanNet net = null;

	/**
	 * Values returned by getLoginType. The numbering does not follow declaration order: 0 normal,
	 * 1 same-channel update, 2 different-channel update, 3 first login.
	 */
	private final static int DIFFERENT_CHANNELID_UPDATE_TYPE = 2;
	private final static int FIRST_LOGIN_TYPE = 3;
	private final static int NORMAL_LOGIN_TYPE = 0;
	private final static int SAME_CHANNELID_UPDATE_TYPE = 1;

	private PlaneBiz() {
		net = new PlanNet();
	}

	public static PlaneBiz getInstance() {
		if (_instance == null)
			_instance = new PlaneBiz();
		return _instance;
	}

	private PlanNet getNet() {
		if (net == null)
			net = new PlanNet();
		return net;
	}

	/**
	 * 根据本地记录的appId、版本号和渠道号判断登录类型，出错时按普通登陆处理
	 * 
	 * @return 0=普通登陆;1=同一个渠道的版本升级;2=不同渠道的版本升级;3=第一次登陆
	 */
	public int getLoginType() {
		// Stays "first login" unless a complete saved record exists for the current appId.
		int loginType = FIRST_LOGIN_TYPE;
		int versionCode;
		String channelId;
		int appID;

		try {
			SharedPreferences sharedPreferences = SdkAPI.getContext().getSharedPreferences(Constants.LOGIN_TYPE_FILE, Activity.MODE_PRIVATE);
			int savedAppID = sharedPreferences.getInt(Constants.LOGIN_APPID_KEY, 0);
			int savedVersionCode = sharedPreferences.getInt(Constants.LOGIN_VERSIONCODE_KEY, 0);
			String savedChannelID = sharedPreferences.getString(Constants.LOGIN_CHANNELID_KEY, "");
			versionCode = SdkAPI.getContext().getPackageManager().getPackageInfo(SdkAPI.getContext().getPackageName(), 0).versionCode;
			channelId = Utils.getChannelId(SdkAPI.getContext());
			appID = Global.appId;

			// A saved appId of 0, an empty channel or a versionCode of 0 counts as no record. A
			// record saved under a different appId is also treated as first login, and is then
			// overwritten.
			if (savedAppID != 0 && !"".equals(savedChannelID) && savedVersionCode != 0 && savedAppID == appID) {
				// A null channelId throws here, and the outer catch turns that into a normal
				// login.
				if (channelId.equals(savedChannelID)) {
					if (versionCode == savedVersionCode) {
						loginType = NORMAL_LOGIN_TYPE;
					} else {
						loginType = SAME_CHANNELID_UPDATE_TYPE;
					}
				} else {
					loginType = DIFFERENT_CHANNELID_UPDATE_TYPE;
				}
			}

			// The record is rewritten only when something changed, so the next call with the same
			// app, version and channel returns 0. Example: saved version 5, now 6 on the same
			// channel: this call returns 1 and stores 6, and the next call returns 0.
			if (loginType != NORMAL_LOGIN_TYPE) {
				// a failed write still reports the detected login type
				try {
					writeSharedPreferences(sharedPreferences, appID, versionCode,
							channelId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return NORMAL_LOGIN_TYPE;
		}
		return loginType;
	}

	/**
	 * Writes all three keys in one commit, so they are always saved together. commit blocks until
	 * written, and its boolean result is ignored.
	 */
	private void writeSharedPreferences(SharedPreferences sharedPreferences,
			int appID, int versionCode, String channelId) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(Constants.LOGIN_APPID_KEY, appID);
		editor.putInt(Constants.LOGIN_VERSIONCODE_KEY, versionCode);
		editor.putString(Constants.LOGIN_CHANNELID_KEY, channelId);
		editor.commit();
	}

	/**
	 * 获取游戏信息，出错时返回null
	 * 
	 * @param token
	 * @param gameId
	 * @return
	 */
	public JSONObject getGameInfo(String token, String gameId) {
		try {
			return getNet().getGameInfo(token, gameId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 请求公共配置数据
	 */
	public String getCommonData(String operation) {
		return getNet().getCommonData(operation);
	}

	/**
	 * Like the other forwarding methods below, this has no error handling. PlanNet's return value
	 * or exception goes straight to the caller.
	 */
	public String addScore(String data, String type, String token) {
		return getNet().addScore(data, type, token);
	}

	public String getScoreList(String token, String siteId) {
		return getNet().getScoreList(token, siteId);
	}

	public String getShareInfo() {
		return getNet().getShareInfo();
	}

	public String submitShareInfo(String invite_code) {
		return getNet().submitShareInfo(invite_code);
	}

	public String shareApp(String type) {
		return getNet().shareApp(type);
	}

	/**
	 * 获取运营活动配置
	 * 
	 * @param modelName
	 * @param configName
	 * @param token
	 * @return
	 */
	public String activityConfig(String modelName, String configName, String token) {
		return getNet().activityConfig(modelName, configName, token);
	}

	public String get3V3Rank(int count) {
		return getNet().get3V3Rank(count);
	}

	public String get3V3Top10() {
		return getNet().get3V3Top10();
	}

	public String save3V3Score(String count, String score) {
		return getNet().save3V3Score(count, score);
	}

	public String save3V3Archive(String data) {
		return getNet().save3V3Archive(data);
	}

	public String get3V3RandomByRange() {
		return getNet().get3V3RandomByRange();
	}

	/**
	 * 获取运营配置
	 * 
	 * @param token
	 * @param modelName
	 * @return
	 */
	public String getModelConfig(String token, String modelName) {
		return getNet().getModelConfig(token, modelName);
	}

	/**
	 * 购买商品接口
	 * 
	 * @param token
	 * @param order
	 * @param goods_id
	 * @return
	 */
	public String rechargeGoods(String token, String order, String goods_id) {
		return getNet().rechargeGoods(token, order, goods_id);
	}

	/**
	 * 添加陈酒接口
	 * 
	 * @param addCount
	 */
	public void addChenJiu(int addCount) {
		// The token is read from SdkAPI at call time. Every exception is swallowed, so the caller
		// cannot tell whether the add failed.
		try {
			getNet().addChenJiu(SdkAPI.getToken(), addCount);
		} catch (Exception e) {
		}

	}

	/**
	 * 获取陈酒，出错时返回空字符串
	 * 
	 * @return
	 */
	public String getChenJiu() {
		// An exception yields the empty string, but a null returned by PlanNet is passed through
		// as null.
		String res = "";
		try {
			res = getNet().getChenJiu(SdkAPI.getToken());
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 查询存档状态
	 * 
	 * @param mark
	 * @return
	 */
	public String getArchiveStatus(int mark) {
		return getNet().getArchiveStatus(mark);
	}

	public String uploaduseList(String fromChannel, String pname) {
		return getNet().uploaduseList(fromChannel, pname);
	}

	/**
	 * 添加更多金币
	 * 
	 * @param token
	 * @param key
	 * @return
	 */
	public String addRewards(String token, String key) {
		return getNet().addRewards(token, key);
	}

	/**
	 * 评级接口
	 * 
	 * @param token
	 * @param score
	 * @return
	 */
	public String getRate(String token, String score) {
		return getNet().getRate(token, score);
	}

	/**
	 * 添加评级
	 * 
	 * @param token
	 * @param rankType
	 * @return
	 */
	public String getAddRank(String token, String rankType) {
		return getNet().getAddRank(token, rankType);
	}

	/**
	 * 获取总价
	 * 
	 * @param token
	 * @param sTime
	 * @param eTime
	 * @return
	 */
	public String getTotelPrice(String token, String sTime, String eTime) {
		return getNet().getTotelPrice(token, sTime, eTime);
	}

	/**
	 * 更新点击次数
	 * 
	 * @param data
	 * @param port
	 * @param gtype
	 */
	public void addGameClickLog(String data, int port, int gtype) {
		getNet().addGameClickLog(data, port, gtype);
	}

	public String getPacksList() {
		return getNet().getPacksList();
	}

	/**
	 * 是否发放实物
	 * 
	 * @return
	 */
	public String isSendShiWu(String gifts, String gid, String appid, int type,
			String token) {
		return getNet().isSendShiWu(gifts, gid, appid, type, token);
	}

	/**
	 * 竞技模式请求排行
	 * 
	 * @param count
	 * @return
	 */
	public String getJingJiRank(String count) {
		return getNet().getJingJiRank(count);
	}

	/**
	 * 竞技模式提交排行
	 * 
	 * @param token
	 * @param score
	 * @return
	 */
	public String addJingJiScore(String token, String score) {
		return getNet().addJingJiScore(token, score);
	}

	/**
	 * 竞技模式请求配置
	 * 
	 * @param token
	 * @return
	 */
	public String getJingJiConfig(String token) {
		return getNet().getJingJiConfig(token);
	}

	/**
	 * 竞技模式 排行信息
	 * 
	 * @param token
	 * @return
	 */
	public String getJingJiReward(String token) {
		return getNet().getJingJiReward(token);
	}

	/**
	 * PK模式提交分数
	 * 
	 * @param token
	 * @param data
	 * @return
	 */
	public String addPkScore(String token, String data) {
		return getNet().addPkScore(token, data);
	}

	/**
	 * 获取PK模式游戏人数
	 * 
	 * @param token
	 * @return
	 */
	public String getPkUserCount(String token) {
		return getNet().getPkUserCount(token);
	}

	/**
	 * PK赛报名接口
	 * 
	 * @param token
	 * @param data
	 * @return
	 */
	public String pkBaomin(String token, String data) {
		return getNet().pkBaomin(token, data);
	}

	/**
	 * 数据获取游戏相关参数
	 * 
	 * @param token
	 * @param callback
	 */
	public void getGameParam(String token, String callback) {
		getNet().getGameParam(token, callback);
	}

	/**
	 * 获取活动列表
	 * 
	 * @return
	 */
	public String getMonthList() {
		return getNet().getMonthList();
	}

	/**
	 * 提交订单
	 * 
	 * @param token
	 * @param data
	 * @return
	 */
	public String addRechargeLog(String token, String data) {
		return getNet().addRechargeLog(token, data);
	}

	/**
	 * 获取活动CDKEY
	 * 
	 * @param token
	 * @param cdKey
	 * @return
	 */
	public String getCDKey(String token, String cdKey) {
		return getNet().getCDKey(token, cdKey);
	}

	/**
	 * 月租活动数据上传
	 * 
	 * @return
	 */
	public String updateMonthChargeEvent() {
		return getNet().updateMonthChargeEvent();
	}

	public String updateCUMonthChargeEvent() {
		return getNet().updateCUMonthChargeEvent();
	}

	public String sendMonthChargeEvent(int state) {
		return getNet().sendMonthChargeEvent(state);
	}

	/**
	 * 通用请求方法
	 * 
	 * @param name
	 * @param data
	 * @param token
	 * @return
	 */
	public String commonMethod(String name, String data, String token) {
		return getNet().commonMethod(name, data, token);
	}

	/**
	 * 添加排行版数据入库
	 * 
	 * @param token
	 * @param data
	 * @return
	 */
	public String addRankData(String token, String data) {
		return getNet().addRankData(token, data);
	}

	/**
	 * 添加排行版数据入库
	 * 
	 * @param token
	 * @param data
	 * @return
	 */
	public String addRankDataNew(String token, String data) {
		return getNet().addRankDataNew(token, data);
	}
	
	/**
	 * 获取拼图数量
	 * @param token
	 * @return
	 */
	public String getPuzzlePieces(String token){
		return getNet().getPuzzlePieces(token);
	}

	/**
	 * 获取收集数据
	 * @return
	 */
	public String getCollectionData(){
		return getNet().getCollectionData();
	}

	/**
	 * 获取日志初始化配置
	 * 
	 * @return
	 */
	public String getLogInit() {
		return getNet().getLogInit();
	}

	/**
	 * 心跳接口
	 * 
	 * @return
	 */
	public String checkHeart() {
		return getNet().checkHeart();
	}

	/**
	 * 投诉上传
	 * 
	 * @param info
	 * @return
	 */
	public String uploadComplaintinfo(String info) {
		return getNet().uploadComplaintinfo(info);
	}

	/**
	 * 获取争霸赛信息
	 * 
	 * @param type
	 * @param token
	 * @return
	 */
	public String getZhengBaiSai(String type, String token) {
		return getNet().getZhengBaiSai(type, token);
	}

	/**
	 * 获取每一排行对应的 存档unkey的值
	 * 
	 * @param count
	 * @return
	 */
	public String getAllRanks(String count) {
		return getNet().getAllRanks(count);
	}

	/**
	 * 设置所有排行 及unkey的值
	 * 
	 * @param type
	 * @param value
	 * @return
	 */
	public String setAllRanks(String type, String value) {
		return getNet().setAllRanks(type, value);
	}

	/**
	 * PVP模式获取排行信息
	 * 
	 * @param count
	 * @return
	 */
	public String getPvpRank(String count) {
		return getNet().getPvpRank(count);
	}

	/**
	 * PVP模式获取 用户信息
	 * 
	 * @param rivalId
	 * @return
	 */
	public String getPvpUserData(String rivalId) {
		return getNet().getPvpUserData(rivalId);
	}

	/**
	 * 获取锁定的用户列表
	 * 
	 * @return
	 */
	public String getPvpUserList() {
		return getNet().getPvpUserList();
	}

	/**
	 * 上传加入pvp排行版信息
	 * 
	 * @param isWin
	 * @param rivalScore
	 * @param maxCount
	 * @param myScore
	 * @return
	 */
	public String addPvpScore(String isWin, String rivalScore,
			String maxCount, String myScore) {
		return getNet().addPvpScore(isWin, rivalScore, maxCount,
				myScore);
	}

	/**
	 * 转轮抽奖接口
	 * 
	 * @param modelId
	 * @param payLimit
	 * @param token
	 * @return
	 */
	public String luckyWheelResult(String modelId, String payLimit,
			String token) {
		return getNet().luckyWheelResult(modelId, payLimit, token);
	}

	/**
	 * PVP模式提交对战结果
	 * 
	 * @param arenaid
	 * @param arena_position
	 * @param room_id
	 * @param win_flag
	 * @return
	 */
	public String submitArenaResult(String arenaid, String arena_position,
			String room_id, String win_flag) {
		return getNet().submitArenaResult(arenaid, arena_position, room_id,
				win_flag);
	}

	/**
	 * PVP模式获取对手
	 * 
	 * @return
	 */
	public String getArenaRival() {
		return getNet().getArenaRival();
	}

	/**
	 * PVP模式获取对手列表
	 * 
	 * @return
	 */
	public String getArenaList() {
		return getNet().getArenaList();
	}

	/**
	 * 下载存档-提交-信息接口
	 * 
	 * @param key
	 * @return
	 */
	public String notifyGameArchiveFile(String key) {
		return getNet().notifyGameArchiveFile(key);
	}

	/**
	 * 下载存档接口
	 * 
	 * @param key
	 * @return
	 */
	public String downloadGameArchiveFile(String key) {
		return getNet().downloadGameArchiveFile(key);
	}

	/**
	 * 上传存档接口
	 * 
	 * @param key
	 * @param status
	 * @return
	 */
	public String uploadGameArchiveFile(String key, int status) {
		return getNet().uploadGameArchiveFile(key, status);
	}

	/**
	 * 游戏存档状态检索接口
	 * 
	 * @param data
	 * @return
	 */
	public String gameArchive(String data) {
		return getNet().gameArchive(data);
	}

	/**
	 * 获取用户邮件列表
	 * 
	 * @param token
	 * @return
	 */
	public JSONObject getMailList(String token) {
		return getNet().getMailList(token);
	}
}
