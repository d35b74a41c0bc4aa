package com.obtalor.gamecenter.sdk.offline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化弹窗广告
 */
public class AdData {

	private int index;
	private int id;
	private int type;
	private String image;
	private String url;
	private String title;
	private int pay;
	private int payTime;
	private int notice_times;
	private JSONObject json = new JSONObject();

	public AdData() {

	}

	public AdData(int index, JSONObject obj) {
		this.index = index;
		if (obj != null) {
			json = obj;
			id = obj.optInt("id");
			type = obj.optInt("type");
			image = obj.optString("image");
			url = obj.optString("url");
			title = obj.optString("title");
			pay = obj.optInt("pay");
			payTime = obj.optInt("pay_time");
			notice_times = obj.optInt("notice_times", -1);
		}
	}

	public String adToJson(ArrayList<AdData> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (AdData data : list) {
				array.put(data.json);
			}
		}
		return array.toString();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public int getPay() {
		return pay;
	}

	public int getPayTime() {
		return payTime;
	}

	public int getNotice_times() {
		return notice_times;
	}
}
