/*
 * Collects activity statistics through setters and turns them into a JSON string with toJson.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class ActivityData{
	private int score;
	private String dropCount;
	private int dayCharge;
	private int level;
	private int totalPrice;
	private String data;
	
	public void setData(String data) {
		this.data = data;
	}
	public void setDayCharge(int dayCharge) {
		this.dayCharge = dayCharge;
	}
	public void setDropCount(String dropCount) {
		this.dropCount = dropCount;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * Reads the fields of the argument, not of this instance, so callers pass the object to
	 * serialise. Returns an empty string if building the JSON throws. A null dropCount or data
	 * leaves that key out, since JSONObject.put with a null value removes the mapping.
	 */
	public String toJson(ActivityData activityData) {
		String msg = "";
		try {
			JSONObject data = new JSONObject();
			data.put("score", activityData.score);
			data.put("dropCount", activityData.dropCount);
			data.put("dayCharge", activityData.dayCharge);
			data.put("level", activityData.level);
			data.put("totalPrice", activityData.totalPrice);
			data.put("data", activityData.data);
			msg = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
}
