/*
 * Write-only record of a run's time, distance, scores and extra data, which toJson turns into a
 * JSON string.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class RankData{
	private int time;
	private int distance;
	private int deadRoadName;
	private int score;
	private int otherScore;
	private int baseScore;
	private String data;
	
	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setOtherScore(int otherScore) {
		this.otherScore = otherScore;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * Serialises the passed object, not this one. All six int fields are always written, while
	 * data appears only when non-null, because put with null removes the key. Returns an empty
	 * string if building the JSON throws.
	 */
	public String toJson(RankData rank) {
		String msg = "";
		try {
			JSONObject data = new JSONObject();
			data.put("time", rank.time);
			data.put("distance", rank.distance);
			data.put("deadRoadName", rank.deadRoadName);
			data.put("score", rank.score);
			data.put("otherScore", rank.otherScore);
			data.put("baseScore", rank.baseScore);
			data.put("data", rank.data);
			msg = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

}
