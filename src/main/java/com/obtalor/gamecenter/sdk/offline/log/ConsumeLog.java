package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 消费日志
 */
public class ConsumeLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("cardNum", cardNum);
			json.put("diamondNum", diamondNum);
			json.put("distance", distance);
			json.put("heroId", heroId);
			json.put("itemId", itemId);
			json.put("maxLevel", maxLevel);
			json.put("param", param);
			json.put("param2", param2);
			json.put("path", path);
			log(content + " " + json);
			LogManager.addCache(LOG_CONSUME, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
