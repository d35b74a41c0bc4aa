package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 死亡日志
 */
public class DeathLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("deadRoadName", deadRoadName);
			json.put("coinCollection", coinCollection);
			json.put("diamondNum", diamondNum);
			json.put("distance", distance);
			json.put("gameStar", gameStar);
			json.put("gameTime", gameTime);
			json.put("heroId", heroId);
			json.put("itemCosts", itemCosts);
			json.put("items", items);
			json.put("param", param);
			json.put("param2", param2);
			json.put("path", path);
			json.put("result", result);
			json.put("revieveCount", revieveCount);
			json.put("score", score);
			log(content + " " + json);
			LogManager.addCache(LOG_DEATH, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
