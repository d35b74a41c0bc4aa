/*
 * Requests all game parameters, sending the token plus two derived counters: a per-day call count
 * kept in SharedPreferences, and the registration-age bucket of the user. Both counters read
 * Global.curTime, and the bucket also reads the registration time; these must be set first, as
 * seconds. getDayCount updates the stored count on every call.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AllParamNet extends BaseNet{

	/**
	 * Uses the device's default time zone, so day boundaries are local days.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public String getAllParam(String token) {
		String result = "";
		try {
			JSONObject object = new JSONObject();
			object.put("token", token);
			object.put("day_count", getDayCount());
			object.put("reg_count", getRegCount());
			result = HttpClientUtil.postJSON("http://api.game-sdk.example/game/getAllParam", object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得用户注册天数区间：0 当天注册，1 注册后第1天，2 第2天，3 第3天，4 第4-7天，5 7天之后
	 */
	private int getRegCount() {
		// Both times are formatted and re-parsed to drop the time of day, then the millisecond gap
		// is rounded to whole days, which absorbs a 23- or 25-hour day. Example: registering 3
		// days before curTime gives bucket 3, and 5 days gives bucket 4. A parse failure leaves 0.
		String regDayString = format.format(new Date(Global.getRegTime() * 1000L));
		String curDayString = format.format(new Date(Global.curTime * 1000L));
		long daterange = 0l;
		try {
			Date regDayDate = format.parse(regDayString);
			Date curDayDate = format.parse(curDayString);
			daterange = Math.round((curDayDate.getTime() - regDayDate.getTime())
					/ (1000 * 60 * 60 * 24.0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (daterange <= 0) {
			return 0;
		} else if (daterange == 1) {
			return 1;
		} else if (daterange == 2) {
			return 2;
		} else if (daterange == 3) {
			return 3;
		} else if (daterange > 3 && daterange <= 7) {
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * 获得用户当天的登录次数
	 */
	private int getDayCount() {
		SharedPreferences preferences = SdkAPI.getContext().getSharedPreferences("day_count_file", Context.MODE_PRIVATE);
		// Example: a stored login_time equal to today with day_count 2 writes and returns 3; a
		// different or missing date resets the count to 1 and stores today.
		String currentTime = format.format(new Date(Global.curTime * 1000L));
		String time = preferences.getString("login_time", "");
		boolean timeFlag = "".equals(time);
		boolean isSameDay = false;
		if(!timeFlag){
			isSameDay = currentTime.equals(time);
		}
		SharedPreferences.Editor editor = preferences.edit();
		int count = 0;
		if (isSameDay) {
			count = preferences.getInt("day_count", 0);
			count++;
			editor.putInt("day_count", count);
		} else {
			count = 1;
			editor.putInt("day_count", count);
			editor.putString("login_time", currentTime);
		}
		// commit writes synchronously, so the new count is saved before getAllParam posts its
		// request.
		editor.commit();
		return count;
	}
}
