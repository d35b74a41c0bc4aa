/*
 * Maps one activity-center JSON entry onto fields, reading each key only if it is present. The
 * JSON "url" key fills shareUrl and "small_type" fills samll_type. Any read failure is logged and
 * stops filling the later fields, leaving them null or zero.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class ActivityCenter {

	private String id;
	private int type;
	private int samll_type;
	private String title;
	private String imageUrl;
	private String content;
	private String shareUrl;
	private String value;
	private String reward;
	public ActivityCenter() {
		
	}
	
	/**
	 * A null obj throws on the first has call, and the catch logs it, so every field keeps its
	 * default.
	 */
	public ActivityCenter(JSONObject obj) {
		try {
			if (obj.has("image")) {
				imageUrl = obj.getString("image");
			}
			if (obj.has("id")) {
				id = obj.getString("id");
			}
			if (obj.has("type")) {
				// type and small_type go through getInt; a value that cannot be read as an int
				// throws and ends parsing at that key.
				type = obj.getInt("type");
			}
			if (obj.has("small_type")) {
				samll_type = obj.getInt("small_type");
			}
			if (obj.has("value")) {
				value = obj.getString("value");
			}
			if (obj.has("title")) {
				title = obj.getString("title");
			}
			if (obj.has("content")) {
				content = obj.getString("content");
			}
			if (obj.has("url")) {
				shareUrl = obj.getString("url");
			}
			if (obj.has("reward")) {
				reward = obj.getString("reward");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getReward() {
		return reward;
	}

	public int getSamll_type() {
		return samll_type;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setSamll_type(int samll_type) {
		this.samll_type = samll_type;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
	
}
