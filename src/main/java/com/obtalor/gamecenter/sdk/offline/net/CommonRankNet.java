/*
 * Client for ranking and PvP endpoints on one fixed host. Each method packs its arguments into a
 * new JSONObject, posts it with HttpClientUtil.postJSON and returns the response text unparsed.
 * Any exception is logged and "" is returned, so an empty string means failure, not empty data.
 * The methods share no state and need no call order.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class CommonRankNet extends BaseNet {
	
	public String setPvpRank(String rankType, float value) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// The score goes out as text. For example, 12.5f becomes "12.5", while setRanks and
			// getNearUsers send their floats as JSON numbers.
			json.put("value", value + "");
			json.put("type", rankType);
			result = HttpClientUtil.postJSON("http://api.rankhost.example/commonpvp/setRank",
					json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Unlike setPvpRank, this sends both scores as JSON numbers under rank_type and score keys.
	 */
	public String setRanks(String rank_type, float score, float score_ext,
			String black_ext_rules) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("rank_type", rank_type);
			// A null black_ext_rules removes the key from the body instead of sending null.
			json.put("black_ext_rules", black_ext_rules);
			// The float is widened to double. A NaN or infinite score makes put throw, which ends
			// in the caught exception and a "" result.
			json.put("score", score);
			json.put("score_ext", score_ext);

			result = HttpClientUtil
					.postJSON("http://api.rankhost.example/ranks/setRanks", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getRanks(String rank_type, int limit, String black_ext_rules) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("rank_type", rank_type);
			json.put("black_ext_rules", black_ext_rules);
			// limit is sent as given, with no clamping, unlike the rank bounds in getPvpRank.
			json.put("limit", limit);
			result = HttpClientUtil.postJSON("http://api.rankhost.example/ranks/getRanks",
					json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getNearUsers(String rankTypeExt, float scoreExt) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// The parameters are sent under the same value and type keys that setPvpRank uses.
			json.put("value", scoreExt);
			json.put("type", rankTypeExt);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/getNearUsers", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String checkCommonFilter(String type, String value) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			// The value to check is sent under the key param, not value.
			json.put("param", value);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/filter", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getPvpRank(String type, int startRank, int endRank,boolean range_rank) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// Negative bounds are clamped to 0. For example, startRank -5 is sent as "0". endRank
			// is not compared with startRank, so a start above the end is passed through.
			json.put("startR", Math.max(0,startRank)+ "");
			json.put("endR", Math.max(0,endRank) + "");
			json.put("type", type);
			// The boolean is sent as the integer 1 or 0 under the key old.
			json.put("old", range_rank?1:0);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/getRank", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String setPvpArchive(String archiveData) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// The archive string is sent as is, with no type key, while getPvpArchive asks only by
			// type.
			json.put("data", archiveData);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/setArchive", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getPvpArchive(String type) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/getArchive", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getPvpRival(String type, String fuid) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("fuid", fuid);
			json.put("type", type);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/getRival", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getCommonData(String action, String param) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// A generic call in which action picks the server operation and param is passed
			// through untouched.
			json.put("action", action);
			json.put("param", param);
			result = HttpClientUtil.postJSON(
					"http://api.rankhost.example/commonpvp/commonInterface", json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
}
