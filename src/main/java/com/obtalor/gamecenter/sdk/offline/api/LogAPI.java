/*
 * Gives static entry points that pass log settings and send requests to the shared LogBiz
 * instance, with one page-log path that posts straight to PlaneBiz. The setter methods each pass
 * one value to LogBiz and return nothing, while sendLog and sendLogT pass only an id and optional
 * data, so what is sent depends on state held in LogBiz. Every send method first checks
 * Constants.arrLogInit, indexed by logId minus one. sendPageLogT posts on a new thread and returns
 * its result to Unity only when the developer type is Unity.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.log.LogBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class LogAPI {

	private static final String TAG = "LogAPI";

	public static void initLogT(int logType) {
		Log.i(TAG, "initLogT : logType = " + logType);
		// Only forwards the type to LogBiz.initLog; this method does no checking or gating of its
		// own.
		LogBiz.getInstance().initLog(logType);
	}

	public static void sendLog(int logId) {
		Log.i(TAG, "sendLogT : logType = " + logId);
		// When arrLogInit is null, every id is sent. Otherwise logId is one-based, so logId 3
		// reads arrLogInit[2] and a 0 there skips the send. A logId of 0 or past the array length
		// throws ArrayIndexOutOfBoundsException, which is not caught here.
		if (Constants.arrLogInit != null) {
			if (Constants.arrLogInit[logId - 1] == 0) {
				return;
			}
		}
		LogBiz.getInstance().sendLog(logId);
	}

	public static void sendLogT(final int logId, final String data) {

		Log.i(TAG, "sendLogT : logType = " + logId + "callback = " + data);
		// 如果arrLogInit == null或者arrLogInit[logId - 1] != 0，才发送请求
		if (Constants.arrLogInit != null) {
			if (Constants.arrLogInit[logId - 1] == 0) {
				return;
			}
		}
		// Same gate as sendLog, but the data string goes to LogBiz along with the id.
		LogBiz.getInstance().sendLog(logId, data);
	}
	
	public static void sendPageLogT(final int logId, final String data, final String callback) {
		Log.i(TAG, "sendLogT : logType = " +logId+ "  data= + " +data+ "  callback = "+callback);

		// The outer try catches the index exception from a logId outside the array, so here a bad
		// id is printed rather than thrown, unlike in sendLog and sendLogT.
		try {
			// 只有arrLogInit != null且arrLogInit[logId - 1] == 1时，才发送请求
			if (Constants.arrLogInit != null) {
				if (Constants.arrLogInit[logId - 1] == 1) {
					// The request runs on a new thread, so this method returns before
					// addRechargeLog finishes and gives the caller no result; the reply can only
					// come back through the Unity callback.
					new Thread() {
					    @Override
						public void run() {
							try {
								Log.i("BaseLog", "new page log ----> " + data);
								// The token is read inside the thread at send time, not when
								// sendPageLogT is called.
								String _token = SdkAPI.getToken();
								// The page data goes out through the same PlaneBiz.addRechargeLog
								// call that OffLineAPI.addRechargeLog uses for orders.
								String retStr = PlaneBiz.getInstance().addRechargeLog(_token, data);
								// For any other developer type, retStr is dropped.
								if (Constants.curDeveloperType == Constants.UNITY_DEVELOPER) {
									SingleAPI.sendMessageToUnity(callback, retStr);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}									
									
						}
						}.start();
					}
			}
		} catch (Exception e) {
	    	e.printStackTrace();
		}
	}
	
	
	/**
	 * The setOutPut setters each pass their value to LogBiz unchanged.
	 */
	public static void setOutPutType(int type) {
		LogBiz.getInstance().setOutPutType(type);
	}

	public static void setOutPutItems(String items) {
		LogBiz.getInstance().setOutPutItems(items);
	}

	public static void setOutPutParam(String param) {
		LogBiz.getInstance().setOutPutParam(param);
	}

	public static void setOutPutParam2(String param2) {
		LogBiz.getInstance().setOutPutParam2(param2);
	}
	
	/**
	 * 玩家页面路径（枚举）（pageType=1:登录（具体登录方式）#游戏（游戏名）
	 * 2:创建角色 #页面名
	 * 3:创建房间#页面名  4:玩家分享#页面名  5:物品购买#购买货币类型）
	 */
	public static void setPageType(int type){
		LogBiz.getInstance().setPageType(type);
	}
	
	/**
	 * 上一级页面名
	 * 进入该页面的途径，通过什么按钮进入本页面
	 */
	public static void setPageFrom(String from){
		LogBiz.getInstance().setPageFrom(from);
	}
	
	/**
	 * 从本页面出去后到达的页面名
	 */
	public static void setPageTo(String to){
		LogBiz.getInstance().setPageTo(to);
	}
	
	/**
	 * 页面描述文字
	 */
	public static void setPageRemark(String remark){
		LogBiz.getInstance().setPageRemark(remark);
	}
	
	/**
	 * 页面参数，一般为关卡ID
	 */
	public static void setPageParam(String param){
		LogBiz.getInstance().setPageParam(param);
	}
	
	/**
	 * 页面参数2，可为空。一般为购买物品价格，获取物品价格，人物登录等级，单次购买数量，获得物品数量等
	 */
	public static void setPageParam2(String param2){
		LogBiz.getInstance().setPageParam2(param2);
	}

	
	/**
	 * The snap setters, like the charge, click, death and consume groups below, only forward their
	 * value to the LogBiz method with the matching name.
	 */
	public static void setSnapItems(String param) {
		LogBiz.getInstance().setSnapItems(param);
	}

	public static void setSnapParam(String param) {
		LogBiz.getInstance().setSnapParam(param);
	}

	public static void setSnapParam2(String param2) {
		LogBiz.getInstance().setSnapParam2(param2);
	}

	public static void setSnapType(int type) {
		LogBiz.getInstance().setSnapType(type);
	}

	public static void setSnapHeroId(String hero) {
		LogBiz.getInstance().setSnapHeroId(hero);
	}

	public static void setSnapLevel(int level) {
		LogBiz.getInstance().setSnapLevel(level);
	}

	public static void setSnapPetId(String petId) {
		LogBiz.getInstance().setSnapPetId(petId);
	}

	public static void setChargeParam(String param) {
		LogBiz.getInstance().setChargeParam(param);
	}

	public static void setChargeParam2(String param2) {
		LogBiz.getInstance().setChargeParam2(param2);
	}

	public static void setChargePath(int path) {
		LogBiz.getInstance().setChargePath(path);
	}

	/**
	 * The money value is passed on as a float, with no rounding or conversion here.
	 */
	public static void setChargeMoney(float pay) {
		LogBiz.getInstance().setChargeMoney(pay);
	}

	public static void setChargeId(int id) {
		LogBiz.getInstance().setChargeId(id);
	}

	public static void setChargeHeroId(String hero) {
		LogBiz.getInstance().setChargeHeroId(hero);
	}

	public static void setChargeMaxLevel(int dungeon) {
		LogBiz.getInstance().setChargeMaxLevel(dungeon);
	}

	public static void setChargeLevel(int level) {
		LogBiz.getInstance().setChargeLevel(level);
	}

	public static void setClickParam(String param) {
		LogBiz.getInstance().setClickParam(param);
	}

	public static void setClickParam2(String param2) {
		LogBiz.getInstance().setClickParam2(param2);
	}

	public static void setClickId(int id) {
		LogBiz.getInstance().setClickId(id);
	}

	public static void setClickPage(int page) {
		LogBiz.getInstance().setClickPage(page);
	}

	public static void setClickHeroId(String hero) {
		LogBiz.getInstance().setClickHeroId(hero);
	}

	public static void setDeathDistance(int distance) {
		LogBiz.getInstance().setDeathDistance(distance);
	}

	public static void setDeathScore(int score) {
		LogBiz.getInstance().setDeathScore(score);
	}

	public static void setDeathCoinCollection(int coin) {
		LogBiz.getInstance().setDeathCoinCollection(coin);
	}

	public static void setDeathParam(String param) {
		LogBiz.getInstance().setDeathParam(param);
	}

	public static void setDeathParam2(String param2) {
		LogBiz.getInstance().setDeathParam2(param2);
	}

	public static void setDeathDiamondNum(int num) {
		LogBiz.getInstance().setDeathDiamondNum(num);
	}

	public static void setDeathHeroId(String hero) {
		LogBiz.getInstance().setDeathHeroId(hero);
	}

	public static void setDeathGameStar(int gameStar) {
		LogBiz.getInstance().setDeathGameStar(gameStar);
	}

	public static void setDeathResult(int result) {
		LogBiz.getInstance().setDeathResult(result);
	}

	/**
	 * Forwards to LogBiz.setDeadRoadName, whose name differs from this method's name.
	 */
	public static void setDeathRoadName(int roadName) {
		LogBiz.getInstance().setDeadRoadName(roadName);
	}

	public static void setDeathGameTime(int gameTime) {
		LogBiz.getInstance().setDeathGameTime(gameTime);
	}

	public static void setDeathPath(int path) {
		LogBiz.getInstance().setDeathPath(path);
	}

	public static void setDeathItems(String items) {
		LogBiz.getInstance().setDeathItems(items);
	}

	public static void setDeathItemCosts(String costs) {
		LogBiz.getInstance().setDeathItemCosts(costs);
	}

	public static void setDeathRevieveCount(int count) {
		LogBiz.getInstance().setDeathRevieveCount(count);
	}

	/**
	 * The consume setters forward ints and strings as they are, with no range checks.
	 */
	public static void setConsumeDistance(int distance) {
		LogBiz.getInstance().setConsumeDistance(distance);
	}

	public static void setConsumeItemId(int itemId) {
		LogBiz.getInstance().setConsumeItemId(itemId);
	}

	public static void setConsumeMaxLevel(int maxLevel) {
		LogBiz.getInstance().setConsumeMaxLevel(maxLevel);
	}

	public static void setConsumeParam(String param) {
		LogBiz.getInstance().setConsumeParam(param);
	}

	public static void setConsumeParam2(String param2) {
		LogBiz.getInstance().setConsumeParam2(param2);
	}

	public static void setConsumeDiamondNum(int num) {
		LogBiz.getInstance().setConsumeDiamondNum(num);
	}

	public static void setConsumeCardNum(int num) {
		LogBiz.getInstance().setConsumeCardNum(num);
	}

	public static void setConsumeHeroId(String hero) {
		LogBiz.getInstance().setConsumeHeroId(hero);
	}

	public static void setConsumePath(int path) {
		LogBiz.getInstance().setConsumePath(path);
	}
}
