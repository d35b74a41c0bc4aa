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

public class PlaneBiz {
	private static PlaneBiz _instance = new PlaneBiz();
	public PlanNet net = null;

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

			if (savedAppID != 0 && !"".equals(savedChannelID) && savedVersionCode != 0 && savedAppID == appID) {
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
	 * @param gameID
	 * @param clientVersion
	 * @return
	 */
	public JSONObject getGameInfo(String gameID, String clientVersion) {
		try {
			return getNet().getGameInfo(gameID, clientVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 请求公共配置数据
	 */
	public String getCommonData(String _type) {
		return getNet().getCommonData(_type);
	}

	public String addScore(String score, String _time, String _level) {
		return getNet().addScore(score, _time, _level);
	}

	public String getScoreList(String page, String size) {
		return getNet().getScoreList(page, size);
	}

	public String getShareInfo() {
		return getNet().getShareInfo();
	}

	public String submitShareInfo(String params) {
		return getNet().submitShareInfo(params);
	}

	public String shareApp(String userId) {
		return getNet().shareApp(userId);
	}

	/**
	 * 获取运营活动配置
	 * 
	 * @param gameId
	 * @param userId
	 * @param activityId
	 * @return
	 */
	public String activityConfig(String gameId, String userId, String activityId) {
		return getNet().activityConfig(gameId, userId, activityId);
	}

	public String get3V3Rank(int _id) {
		return getNet().get3V3Rank(_id);
	}

	public String get3V3Top10() {
		return getNet().get3V3Top10();
	}

	public String save3V3Score(String str1, String str2) {
		return getNet().save3V3Score(str1, str2);
	}

	public String save3V3Archive(String arch) {
		return getNet().save3V3Archive(arch);
	}

	public String get3V3RandomByRange() {
		return getNet().get3V3RandomByRange();
	}

	/**
	 * 获取运营配置
	 * 
	 * @param modelId
	 * @param userId
	 * @return
	 */
	public String getModelConfig(String modelId, String userId) {
		return getNet().getModelConfig(modelId, userId);
	}

	/**
	 * 购买商品接口
	 * 
	 * @param id
	 * @param userid
	 * @param appid
	 * @return
	 */
	public String rechargeGoods(String id, String userid, String appid) {
		return getNet().rechargeGoods(id, userid, appid);
	}

	/**
	 * 添加陈酒接口
	 * 
	 * @param addCount
	 */
	public void addChenJiu(int addCount) {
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
	 * @param _status
	 * @return
	 */
	public String getArchiveStatus(int _status) {
		return getNet().getArchiveStatus(_status);
	}

	public String uploaduseList(String fromChannel, String pname) {
		return getNet().uploaduseList(fromChannel, pname);
	}

	/**
	 * 添加更多金币
	 * 
	 * @param dianshu
	 * @param userId
	 * @return
	 */
	public String addRewards(String dianshu, String userId) {
		return getNet().addRewards(dianshu, userId);
	}

	/**
	 * 评级接口
	 * 
	 * @param userId
	 * @param time
	 * @return
	 */
	public String getRate(String userId, String time) {
		return getNet().getRate(userId, time);
	}

	/**
	 * 添加评级
	 * 
	 * @param userId
	 * @param ranks
	 * @return
	 */
	public String getAddRank(String userId, String ranks) {
		return getNet().getAddRank(userId, ranks);
	}

	/**
	 * 获取总价
	 * 
	 * @param goods
	 * @param prices
	 * @param nums
	 * @return
	 */
	public String getTotelPrice(String goods, String prices, String nums) {
		return getNet().getTotelPrice(goods, prices, nums);
	}

	/**
	 * 更新点击次数
	 * 
	 * @param _d
	 * @param port
	 * @param gtype
	 */
	public void addGameClickLog(String _d, int port, int gtype) {
		getNet().addGameClickLog(_d, port, gtype);
	}

	public String getPacksList() {
		return getNet().getPacksList();
	}

	/**
	 * 是否发放实物
	 * 
	 * @return
	 */
	public String isSendShiWu(String userId, String sid, String imei, int num,
			String shiwu) {
		return getNet().isSendShiWu(userId, sid, imei, num, shiwu);
	}

	/**
	 * 竞技模式请求排行
	 * 
	 * @param pname
	 * @return
	 */
	public String getJingJiRank(String pname) {
		return getNet().getJingJiRank(pname);
	}

	/**
	 * 竞技模式提交排行
	 * 
	 * @param userId
	 * @param score
	 * @return
	 */
	public String addJingJiScore(String userId, String score) {
		return getNet().addJingJiScore(userId, score);
	}

	/**
	 * 竞技模式请求配置
	 * 
	 * @param userId
	 * @return
	 */
	public String getJingJiConfig(String userId) {
		return getNet().getJingJiConfig(userId);
	}

	/**
	 * 竞技模式 排行信息
	 * 
	 * @param userId
	 * @return
	 */
	public String getJingJiReward(String userId) {
		return getNet().getJingJiReward(userId);
	}

	/**
	 * PK模式提交分数
	 * 
	 * @param paramString1
	 * @param paramString2
	 * @return
	 */
	public String addPkScore(String paramString1, String paramString2) {
		return getNet().addPkScore(paramString1, paramString2);
	}

	/**
	 * 获取PK模式游戏人数
	 * 
	 * @param gameId
	 * @return
	 */
	public String getPkUserCount(String gameId) {
		return getNet().getPkUserCount(gameId);
	}

	/**
	 * PK赛报名接口
	 * 
	 * @param gameId
	 * @param userId
	 * @return
	 */
	public String pkBaomin(String gameId, String userId) {
		return getNet().pkBaomin(gameId, userId);
	}

	/**
	 * 数据获取游戏相关参数
	 * 
	 * @param userId
	 * @param key
	 */
	public void getGameParam(String userId, String key) {
		getNet().getGameParam(userId, key);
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
	 * @param id1
	 * @param id2
	 * @return
	 */
	public String addRechargeLog(String id1, String id2) {
		return getNet().addRechargeLog(id1, id2);
	}

	/**
	 * 获取活动CDKEY
	 * 
	 * @param userId
	 * @param activityId
	 * @return
	 */
	public String getCDKey(String userId, String activityId) {
		return getNet().getCDKey(userId, activityId);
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

	public String sendMonthChargeEvent(int semsgid) {
		return getNet().sendMonthChargeEvent(semsgid);
	}

	/**
	 * 通用请求方法
	 * 
	 * @param key1
	 * @param key2
	 * @param prams
	 * @return
	 */
	public String commonMethod(String key1, String key2, String prams) {
		return getNet().commonMethod(key1, key2, prams);
	}

	/**
	 * 添加排行版数据入库
	 * 
	 * @param paramString1
	 * @param paramString2
	 * @return
	 */
	public String addRankData(String paramString1, String paramString2) {
		return getNet().addRankData(paramString1, paramString2);
	}

	/**
	 * 添加排行版数据入库
	 * 
	 * @param userId
	 * @param paramString2
	 * @return
	 */
	public String addRankDataNew(String userId, String paramString2) {
		return getNet().addRankDataNew(userId, paramString2);
	}
	
	/**
	 * 获取拼图数量
	 * @param userId
	 * @return
	 */
	public String getPuzzlePieces(String userId){
		return getNet().getPuzzlePieces(userId);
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
	 * @param uploadStr
	 * @return
	 */
	public String uploadComplaintinfo(String uploadStr) {
		return getNet().uploadComplaintinfo(uploadStr);
	}

	/**
	 * 获取争霸赛信息
	 * 
	 * @param userId
	 * @param gameId
	 * @return
	 */
	public String getZhengBaiSai(String userId, String gameId) {
		return getNet().getZhengBaiSai(userId, gameId);
	}

	/**
	 * 获取每一排行对应的 存档unkey的值
	 * 
	 * @param userId
	 * @return
	 */
	public String getAllRanks(String userId) {
		return getNet().getAllRanks(userId);
	}

	/**
	 * 设置所有排行 及unkey的值
	 * 
	 * @param userId
	 * @param json
	 * @return
	 */
	public String setAllRanks(String userId, String json) {
		return getNet().setAllRanks(userId, json);
	}

	/**
	 * PVP模式获取排行信息
	 * 
	 * @param userId
	 * @return
	 */
	public String getPvpRank(String userId) {
		return getNet().getPvpRank(userId);
	}

	/**
	 * PVP模式获取 用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public String getPvpUserData(String userId) {
		return getNet().getPvpUserData(userId);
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
	 * @param userId
	 * @param paramString2
	 * @param paramString3
	 * @param paramString4
	 * @return
	 */
	public String addPvpScore(String userId, String paramString2,
			String paramString3, String paramString4) {
		return getNet().addPvpScore(userId, paramString2, paramString3,
				paramString4);
	}

	/**
	 * 转轮抽奖接口
	 * 
	 * @param userId
	 * @param gameId
	 * @param activityId
	 * @return
	 */
	public String luckyWheelResult(String userId, String gameId,
			String activityId) {
		return getNet().luckyWheelResult(userId, gameId, activityId);
	}

	/**
	 * PVP模式提交对战结果
	 * 
	 * @param userId
	 * @param rivalId
	 * @param paramString3
	 * @param paramString4
	 * @return
	 */
	public String submitArenaResult(String userId, String rivalId,
			String paramString3, String paramString4) {
		return getNet().submitArenaResult(userId, rivalId, paramString3,
				paramString4);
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
	 * @param paramString
	 * @return
	 */
	public String notifyGameArchiveFile(String paramString) {
		return getNet().notifyGameArchiveFile(paramString);
	}

	/**
	 * 下载存档接口
	 * 
	 * @param paramString
	 * @return
	 */
	public String downloadGameArchiveFile(String paramString) {
		return getNet().downloadGameArchiveFile(paramString);
	}

	/**
	 * 上传存档接口
	 * 
	 * @param paramString1
	 * @param paramInt
	 * @return
	 */
	public String uploadGameArchiveFile(String paramString1, int paramInt) {
		return getNet().uploadGameArchiveFile(paramString1, paramInt);
	}

	/**
	 * 游戏存档状态检索接口
	 * 
	 * @param archiveId
	 * @return
	 */
	public String gameArchive(String archiveId) {
		return getNet().gameArchive(archiveId);
	}

	/**
	 * 获取用户邮件列表
	 * 
	 * @param userId
	 * @return
	 */
	public JSONObject getMailList(String userId) {
		return getNet().getMailList(userId);
	}
}
