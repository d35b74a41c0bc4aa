package com.obtalor.gamecenter.sdk.offline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮件
 */
public class Mail {

	public int id;
	/** 0未读 1已读 */
	public int isRead;
	/** 0未领取 1已领取 */
	public int isReward;
	public String title;
	public String content;
	private JSONObject json = new JSONObject();

	public Mail() {

	}

	public Mail(JSONObject obj) {
		if (obj != null) {
			json = obj;
			id = obj.optInt("id");
			isRead = obj.optInt("isRead");
			isReward = obj.optInt("isReward");
			title = obj.optString("title");
			content = obj.optString("content");
		}
	}

	public String toJson(ArrayList<Mail> list) {
		JSONArray array = new JSONArray();
		try {
			if (list != null) {
				for (Mail mail : list) {
					JSONObject obj = new JSONObject(mail.json.toString());
					obj.put("id", mail.id);
					obj.put("isRead", mail.isRead);
					obj.put("isReward", mail.isReward);
					array.put(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
