package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 点击日志
 */
public class ClickLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("heroId", heroId);
			json.put("id", id);
			json.put("page", page);
			json.put("param", param);
			json.put("param2", param2);
			log(content + " " + json);
			LogManager.addCache(LOG_CLICK, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
