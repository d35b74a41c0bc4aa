// Stand-in for the game center's account and start-up server: not the real service.
// http://api.game-sdk.example/user/{quickReg,login,updateUser} and game/getAllParam (Normal version),
// http://api.gamecenter.example/user/{login,accountReg,forgetPassword,updatePassword} (OnLine version).
// Accounts live in memory; a login finds the account and hands out a new token; getAllParam answers
// with what the operators set in config, the player's mails (PlanServer's store) and missed orders.
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameCenterServer {

	/** Operator settings getAllParam hands on: version (versionCode, download, is_update), adList, recharge, activities, activityIcon, otherParam. */
	public static final JSONObject config = new JSONObject();
	/** Missed orders per uid (paid, goods not yet given), sent with getAllParam. */
	public static final Map<String, JSONObject> missedOrders = new ConcurrentHashMap<String, JSONObject>();
	/** Devices (uuid) the online server refuses to log in. */
	public static final Set<String> refused = ConcurrentHashMap.newKeySet();
	private static final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> onlineUsers = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> tokens = new ConcurrentHashMap<String, JSONObject>();
	private static int nextUid = 10000;

	static {
		try {
			config.put("version", new JSONObject().put("versionCode", 0).put("is_update", 0)
					.put("download", "http://games.example:8100/download/game.apk"));
			config.put("adList", new JSONArray());
			config.put("recharge", new JSONArray());
			config.put("activities", new JSONArray().put(new JSONObject().put("id", "1").put("type", 1)
					.put("small_type", 0).put("title", "每日签到").put("content", "每天登录领取奖励").put("value", "1")
					.put("url", "").put("reward", "coin_100").put("image", "")));
			config.put("otherParam", 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void register() {
		StandInServer.route("api.game-sdk.example", GameCenterServer::normal);
		StandInServer.route("api.gamecenter.example", GameCenterServer::online);
	}

	static synchronized String normal(String path, JSONObject b) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		switch (path) {
		case "/user/quickReg": {
			int uid = ++nextUid;
			JSONObject u = new JSONObject().put("uid", uid).put("username", "g" + uid).put("nickname", "游客" + uid)
					.put("regTime", now).put("uuid", b.optString("uuid"));
			users.put(u.getString("username"), u);
			return account(u, now);
		}
		case "/user/login": {
			JSONObject u = users.get(b.optString("username"));
			return u == null ? fail(-1, "user not found") : account(u.put("loginType", b.opt("loginType")), now);
		}
		case "/user/updateUser": {
			JSONObject u = tokens.get(b.optString("token"));
			if (u == null) {
				return fail(0, "token invalid");
			}
			u.put("nickname", b.optString("nickname"));
			if (b.has("phone")) {
				u.put("phone", b.getString("phone"));
			}
			return new JSONObject().put("status", 1).put("msg", "ok").toString();
		}
		case "/game/getAllParam": {
			JSONObject u = tokens.get(b.optString("token"));
			if (u == null) {
				return fail(0, "token invalid");
			}
			JSONObject data = new JSONObject();
			JSONObject version = config.getJSONObject("version");
			if (b.optInt("versionCode", Integer.MAX_VALUE) < version.optInt("versionCode")) {
				data.put("checkVersion", version);
			}
			data.put("getAdList", config.get("adList"));
			data.put("getRecharge", config.get("recharge"));
			data.put("getMailList", new JSONObject(PlanServer.handle("/game/getMailList",
					new JSONObject().put("uuid", b.optString("uuid")))).getJSONArray("data"));
			data.put("getActData", config.get("activities"));
			if (config.has("activityIcon")) {
				data.put("getActData_icon", config.get("activityIcon"));
			}
			data.put("getLogInit", PlanServer.config.get("logInit").toString());
			data.put("otherParam", config.get("otherParam"));
			if (missedOrders.containsKey(u.optString("uid"))) {
				data.put("getOmissionOrders", missedOrders.get(u.optString("uid")));
			}
			return new JSONObject().put("status", 1).put("data", data).toString();
		}
		default:
			return null;
		}
	}

	static synchronized String online(String path, JSONObject b) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String name = b.optString("username");
		JSONObject u = onlineUsers.get(name);
		switch (path) {
		case "/user/login": {
			String device = b.optString("uuid", b.optString("androidid"));
			if (refused.contains(device)) {
				return fail(0, "device refused");
			}
			if (name.isEmpty()) {
				u = onlineUsers.get("guest:" + device);
				if (u == null) {
					u = newUser("", "", b);
					onlineUsers.put("guest:" + device, u);
				}
			} else if (u == null && b.has("third_account")) {
				u = newUser(name, b.optString("password"), b.put("phone", ""));
				onlineUsers.put(name, u);
			} else if (u == null || !u.getString("password").equals(b.optString("password"))) {
				return fail(0, u == null ? "user not found" : "wrong password");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u.put("token", token));
			JSONObject data = new JSONObject().put("user", new JSONObject(u.toString()))
					.put("param", PlanServer.config.opt("packs"));
			return new JSONObject().put("status", 1).put("data", data).toString();
		}
		case "/user/accountReg":
			if (name.isEmpty() || u != null) {
				return fail(0, "username taken");
			}
			u = newUser(name, b.optString("password"), b);
			onlineUsers.put(name, u);
			return new JSONObject().put("status", 1).put("data", new JSONObject().put("android_id", u.get("android_id"))).toString();
		case "/user/forgetPassword":
			if (u == null || u.optString("phone").isEmpty() || !u.optString("phone").equals(b.optString("phone"))) {
				return fail(0, "phone does not match");
			}
			u.put("password", b.optString("reset_password"));
			return new JSONObject().put("status", 1).toString();
		case "/user/updatePassword":
			if (u == null || !u.getString("password").equals(b.optString("password"))) {
				return fail(0, "wrong password");
			}
			u.put("password", b.optString("new_password"));
			return new JSONObject().put("status", 1).toString();
		default:
			return null;
		}
	}

	private static JSONObject newUser(String name, String password, JSONObject b) throws Exception {
		int uid = ++nextUid;
		return new JSONObject().put("uid", String.valueOf(uid)).put("nickname", name.isEmpty() ? "游客" + uid : name)
				.put("uuid", b.optString("uuid")).put("username", name).put("password", password)
				.put("android_id", b.optString("androidid")).put("phone", b.optString("phone"))
				.put("regTime", System.currentTimeMillis() / 1000);
	}

	/** A Normal-version account reply (top level, no "data"), with a new token. */
	private static String account(JSONObject u, long now) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return new JSONObject().put("status", 1).put("id", u.getInt("uid")).put("username", u.getString("username"))
				.put("nickname", u.getString("nickname")).put("token", token).put("regTime", u.getLong("regTime"))
				.put("time", now).toString();
	}

	private static String fail(int status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg).toString();
	}
}
