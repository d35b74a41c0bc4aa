package com.obtalor.gamecenter.sdk.offline.log;

import org.json.JSONObject;

/**
 * 页面跳转日志
 */
public class PageLog extends BaseLog {

	@Override
	public void sendLog(String content) {
		try {
			JSONObject json = new JSONObject();
			json.put("from", from);
			json.put("to", to);
			json.put("remark", remark);
			json.put("param", param);
			json.put("param2", param2);
			json.put("type", type);
			log(content + " " + json);
			LogManager.addCache(LOG_PAGE, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
