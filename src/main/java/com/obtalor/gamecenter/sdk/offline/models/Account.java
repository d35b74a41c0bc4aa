/*
 * Holds one account's identity, token and timestamps; sorting puts the most recent lastLoginTime
 * first and breaks ties by nickname.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class Account implements Comparable<Account>{

	private String uid;
	public String username;
	public String nickname;
	public String token;
	public long loginTime;
	public long lastLoginTime;
	public long regTime;
	/**
	 * Example: an account with lastLoginTime 200 sorts before one with 100, and equal times fall
	 * back to comparing nicknames.
	 */
	@Override
	public int compareTo(Account another) {
		return this.lastLoginTime > another.lastLoginTime ? -1
				: this.lastLoginTime == another.lastLoginTime ? this.nickname
						.compareTo(another.nickname) : 1;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

}
