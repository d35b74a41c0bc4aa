package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷新活动中心数据: 数组为活动列表, 或与getAllParam相同的{getActData, getActData_icon}
 */
public class ActivityBiz {

	private static ActivityBiz instance = null;

	public static ActivityBiz getInstance() {
		if (instance == null) {
			instance = new ActivityBiz();
		}
		return instance;
	}

	public void refreshActivityData(final String json) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (json.trim().startsWith("[")) {
						ActivityCenterBiz.getInstance().getActData(new JSONArray(json));
						return;
					}
					JSONObject data = new JSONObject(json);
					ActivityCenterBiz.getInstance().getActData(data.optJSONArray("getActData"));
					ActivityCenterBiz.getInstance().getActIcon(data.optJSONObject("getActData_icon"));
				} catch (Exception e) {
					Log.e("ActivityBiz", "refreshActivityData " + e);
				}
			}
		});
	}
}
