package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.models.RankData;

import org.json.JSONObject;

/**
 * 游戏中心的全局状态
 */
public class Global {

	/** 游戏的Activity */
	public static Context		gameContext		= null;
	public static int			appId			= 0;
	public static int			gameId			= 0;
	/** 登录类型 -1未取 0正常 1同渠道更新 2换渠道更新 3首次 */
	public static int			loginType		= -1;
	/** 服务器时间(秒) */
	public static long			curTime			= 0;
	public static Account		curAccount		= null;
	public static boolean		isTest			= false;
	public static boolean		isShowFullPage	= false;
	public static int			totalPrice		= 0;
	public static float			scale			= 1;
	public static RankData		rankData		= new RankData();
	public static ActivityData	activityData	= new ActivityData();
	public static String		activityList	= null;
	public static JSONObject	pageLogJson		= null;
	public static JSONObject	packListJson	= null;

	/** 注册时间(秒) */
	private static long			regTime			= 0;

	public static long getRegTime() {
		return regTime;
	}

	public static void setRegTime(long time) {
		regTime = time;
	}
}
