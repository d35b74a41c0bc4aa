package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 产出日志
 */
public class OutputLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("gamemode", gamemode);
			json.put("items", items);
			json.put("param", param);
			json.put("param2", param2);
			json.put("type", type);
			log(content + " " + json);
			LogManager.addCache(LOG_OUTPUT, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
