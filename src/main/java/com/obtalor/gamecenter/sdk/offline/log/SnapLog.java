package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 快照日志
 */
public class SnapLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("heroId", heroId);
			json.put("items", items);
			json.put("level", level);
			json.put("param", param);
			json.put("param2", param2);
			json.put("petId", petId);
			json.put("type", type);
			log(content + " " + json);
			LogManager.addCache(LOG_SNAP, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
