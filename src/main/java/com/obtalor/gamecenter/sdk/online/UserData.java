/*
 * Holds one account's fields and converts them to and from JSON, using "password" for pwd and
 * "android_id" for regAndroidId; the other keys match the field names. Parse turns each missing
 * key into an empty string.
 */
package com.obtalor.gamecenter.sdk.online;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	private String uid;
	public String nickname;
	public String uuid;
	public String username;
	public String pwd;
	public String token;
	public String regAndroidId;

	/**
	 * Returns null when the text is not valid JSON.
	 */
	public static UserData Parse(String jsonString, boolean rand) {
		UserData tmp = null;
		try {
			tmp = Parse(new JSONObject(jsonString), rand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public static UserData Parse(JSONObject json, boolean rand) {
		try {
			UserData userdata = new UserData();
			userdata.nickname = json.optString("nickname", "");
			userdata.uuid = json.optString("uuid", "");
			userdata.username = json.optString("username", "");
			userdata.pwd = json.optString("password", "");
			userdata.token = json.optString("token", "");
			userdata.setUid(json.optString("uid", ""));
			userdata.regAndroidId = json.optString("android_id", "");
			Log.e("Unity","user >> "+ userdata.getUid());
			return userdata;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null field is left out, because org.json's put drops null values, and Parse reads it back
	 * as "". An exception yields an empty object.
	 */
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("nickname", nickname);
			json.put("uuid", uuid);
			json.put("username", username);
			json.put("password", pwd);
			json.put("token", token);
			json.put("android_id", regAndroidId);

			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}
}
