package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 充值日志
 */
public class ChargeLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("heroId", heroId);
			json.put("chargeId", chargeId);
			json.put("level", level);
			json.put("maxLevel", maxLevel);
			json.put("money", money);
			json.put("param", param);
			json.put("param2", param2);
			json.put("path", path);
			log(content + " " + json);
			LogManager.addCache(LOG_CHARGE, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
