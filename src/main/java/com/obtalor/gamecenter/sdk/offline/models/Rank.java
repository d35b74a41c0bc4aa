/*
 * Reads one leaderboard row from JSON: the rank, the score, and the "nickname" key, which is
 * stored as username.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class Rank {

	private String username;
	private long score;
	private int rankNum;
	
	/**
	 * Every key is optional. A read failure is logged and leaves the later fields null or zero.
	 */
	public Rank(JSONObject obj) {
		try {
			if (obj.has("rank")) {
				rankNum = obj.getInt("rank");
			}
			
			if (obj.has("score")) {
				score = obj.getLong("score");
			}
			if (obj.has("nickname")) {
				username = obj.getString("nickname");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getRankNum() {
		return rankNum;
	}
	public long getScore() {
		return score;
	}
	public String getUsername() {
		return username;
	}
	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}
	public void setScore(long score) {
		this.score = score;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
