// Stand-in for the game center's game-feature server (what PlanNet and PlanOnlineNet post to
// http://api.game-sdk.example/game|bigbear/* and http://api.gamecenter.example/game/*): not the real service.
// Keeps per player (the uuid the SDK sends) scores in rank boards sorted by score, archives, mails,
// rewards, shares, month billing states and logs; config holds what the game's operators set.
// Each reply is {"status":1,"data":...} computed from the request and what it holds, {"status":0,"msg":...} if refused.
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PlanServer {

	/** Operator settings read by name: configs (getModelConfig, activityConfig, getCommonData...), lucky wheel prizes, CD keys. */
	public static final JSONObject config = new JSONObject();
	/** Every log batch addRechargeLog was sent. */
	public static final List<JSONObject> logs = new CopyOnWriteArrayList<JSONObject>();
	private static final Map<String, JSONObject> players = new LinkedHashMap<String, JSONObject>();
	private static int mailId = 0;

	static {
		try {
			config.put("param", new JSONObject().put("heartTime", 300).put("showAd", 1));
			config.put("jingji", new JSONObject().put("season", 1).put("days", 7));
			config.put("month", new JSONArray().put(new JSONObject().put("paycode", "month_1").put("price", 10)));
			config.put("logInit", new JSONArray("[1,1,1,1,1,1,1,1]"));
			config.put("packs", new JSONObject().put("gift", 1));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void register() {
		StandInServer.route("api.game-sdk.example", PlanServer::handle);
		StandInServer.route("api.gamecenter.example", PlanServer::handle);
	}

	static synchronized String handle(String path, JSONObject b) throws Exception {
		if (!path.startsWith("/game/") && !path.startsWith("/bigbear/")) {
			return null;
		}
		String uid = b.optString("uuid", b.optString("token"));
		JSONObject p = players.computeIfAbsent(uid, k -> new JSONObject());
		long now = System.currentTimeMillis() / 1000;
		switch (path.substring(path.lastIndexOf('/') + 1)) {
		// ranks and achievements
		case "addRankData":
		case "addRankDataNew":
			return score(uid, "rank", entry(b.optString("data")), true);
		case "getAddRank":
			return position(uid, "rank");
		case "getRate": {
			double s = entry(b.optString("score")).optDouble("score", 0);
			JSONArray others = board("rank", uid, 0);
			int beaten = 0;
			for (int i = 0; i < others.length(); i++) {
				beaten += others.getJSONObject(i).optDouble("score", 0) < s ? 1 : 0;
			}
			return ok(new JSONObject().put("rate", others.length() == 0 ? 100 : beaten * 100 / others.length()));
		}
		case "getScoreList":
			return ok(board("rank", null, 0));
		case "addChenJiu":
			obj(p, "chenjiu").put("score", obj(p, "chenjiu").optInt("score") + b.optInt("count"));
			return position(uid, "chenjiu");
		case "getChenJiu":
			return ok(board("chenjiu", null, 0));
		case "setAllRanks":
			obj(p, "allRanks").put(b.optString("type"), b.opt("value")); // and answers all
		case "getAllRanks":
			return ok(obj(p, "allRanks"));
		// PvP, arena, 3V3, JingJi, ZhengBaSai, PK
		case "addPvpScore":
			return score(uid, "pvp", entry(b.optString("myScore")).put("isWin", b.opt("isWin"))
					.put("rivalScore", b.opt("rivalScore")).put("maxCount", b.opt("maxCount")), false);
		case "getPvpRank":
			return ok(board("pvp", null, b.optInt("count")));
		case "getPvpUserData": {
			JSONObject rival = players.get(b.optString("rivalId").isEmpty() ? uid : b.optString("rivalId"));
			return rival == null || !rival.has("pvp") ? fail("no such user") : ok(rival.getJSONObject("pvp"));
		}
		case "getPvpUserList":
			return ok(board("pvp", uid, 0));
		case "submitArenaResult": {
			JSONObject e = obj(p, "arena");
			e.put("score", e.optInt("score") + ("1".equals(b.optString("win_flag")) ? 1 : 0)).put("played", e.optInt("played") + 1);
			return score(uid, "arena", e.put("arenaid", b.opt("arenaid")).put("arena_position", b.opt("arena_position")), false);
		}
		case "getArenaList":
			return ok(board("arena", null, 0));
		case "getArenaRival": {
			JSONArray list = board("arena", null, 0);
			int me = list.length();
			for (int i = 0; i < list.length(); i++) {
				me = uid.equals(list.getJSONObject(i).getString("uid")) ? i : me;
			}
			int rival = me > 0 ? me - 1 : 1;
			return rival < list.length() && rival != me ? ok(list.get(rival)) : fail("no rival");
		}
		case "save3V3Score":
			return score(uid, "3v3", entry(b.optString("score")).put("count", b.opt("count"))
					.put("archive", obj(p, "3v3").opt("archive")), false);
		case "save3V3Archive":
			return ok(obj(p, "3v3").put("archive", b.opt("data")));
		case "get3V3Rank":
			return ok(board("3v3", null, b.optInt("count")));
		case "get3V3Top10":
			return ok(board("3v3", null, 10));
		case "get3V3RandomByRange": {
			// a random one of the (up to) 3 players nearest to this player's score
			JSONArray others = board("3v3", uid, 0);
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (int i = 0; i < others.length(); i++) {
				near.add(others.getJSONObject(i));
			}
			double mine = obj(p, "3v3").optDouble("score", 0);
			near.sort((x, y) -> Double.compare(Math.abs(x.optDouble("score", 0) - mine), Math.abs(y.optDouble("score", 0) - mine)));
			return near.isEmpty() ? fail("no rival") : ok(near.get((int) (Math.random() * Math.min(3, near.size()))));
		}
		case "getJingJiConfig":
			return conf("jingji");
		case "addJingJiScore": {
			// the SDK sends the score DES-encrypted (EncryptUtil: key "gamecenter", ECB, Base64)
			String score;
			try {
				Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
				des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("gamecenter".getBytes("UTF-8"))));
				score = new String(des.doFinal(Base64.getDecoder().decode(b.optString("score"))), "UTF-8");
			} catch (Exception e) {
				return fail("bad score");
			}
			return score(uid, "jingji", entry(score), true);
		}
		case "getJingJiRank":
			return ok(board("jingji", null, b.optInt("count")));
		case "getJingJiReward":
			return position(uid, "jingji");
		case "addScore":
			return score(uid, "zbs_" + b.optString("type"), entry(b.optString("data")), true);
		case "getZhengBaiSai":
			return ok(board("zbs_" + b.optString("type"), null, 0));
		case "pkBaomin":
			obj(p, "pk").put("data", b.opt("data")); // and answers the count
		case "getPkUserCount":
			return ok(new JSONObject().put("count", board("pk", null, 0).length()));
		case "addPkScore":
			return !p.has("pk") ? fail("not signed up") : score(uid, "pk", entry(b.optString("data")), true);
		// cloud save
		case "gameArchive":
			p.put("archive", b.opt("data"));
			return ok(new JSONObject().put("time", now));
		case "getgameArchive":
			return p.has("archive") ? ok(p.get("archive")) : fail("no archive");
		case "resetgameArchive":
			p.remove("archive");
			return ok("");
		case "uploadGameArchiveFile":
			return ok(obj(obj(p, "archives"), b.optString("key")).put("key", b.opt("key")).put("status", b.opt("status")).put("time", now));
		case "getArchiveStatus": {
			JSONArray keys = new JSONArray();
			for (Iterator<String> it = obj(p, "archives").keys(); it.hasNext();) {
				String k = it.next();
				if (obj(p, "archives").getJSONObject(k).optInt("status") == b.optInt("mark")) {
					keys.put(k);
				}
			}
			return ok(keys);
		}
		case "downloadGameArchiveFile":
		case "notifyGameArchiveFile": {
			JSONObject a = obj(p, "archives").optJSONObject(b.optString("key"));
			return a == null ? fail("no archive") : ok(path.endsWith("notifyGameArchiveFile") ? a.put("downloaded", 1) : a);
		}
		// mail, activities and rewards
		case "getMailList":
			return ok(arr(p, "mails"));
		case "delMailList": {
			String ids = "," + b.optString("ids").replaceAll("[^0-9,]", "") + ",";
			JSONArray left = new JSONArray();
			for (int i = 0; i < arr(p, "mails").length(); i++) {
				if (!ids.contains("," + arr(p, "mails").getJSONObject(i).optInt("id") + ",")) {
					left.put(arr(p, "mails").get(i));
				}
			}
			p.put("mails", left);
			return ok(left);
		}
		case "activityConfig":
			return conf(b.optString("modelName"), b.optString("configName"));
		case "luckyWheelResult": {
			JSONArray prizes = config.optJSONArray(b.optString("modelId"));
			if (prizes == null || prizes.length() == 0) {
				return fail("no wheel");
			}
			JSONObject prize = prizes.getJSONObject(p.optInt("spins") % prizes.length());
			p.put("spins", p.optInt("spins") + 1);
			if (prize.optInt("isInGame") != 1) {
				mail(p, prize.optString("name"));
			}
			return ok(prize);
		}
		case "isSendShiWu":
			if (b.optInt("type") == 1) {
				mail(p, b.optString("gifts"));
			}
			return ok(new JSONObject().put("gifts", b.opt("gifts")).put("gid", b.opt("gid")).put("type", b.opt("type")));
		case "rechargeGoods": {
			for (int i = 0; i < arr(p, "recharges").length(); i++) {
				if (b.optString("order").equals(arr(p, "recharges").getJSONObject(i).optString("order"))) {
					return fail("order exists");
				}
			}
			JSONObject order = b.optString("order").startsWith("{") ? new JSONObject(b.optString("order")) : new JSONObject();
			JSONObject r = new JSONObject().put("order", b.opt("order")).put("goods_id", b.opt("goods_id"))
					.put("price", order.optDouble("price", 0)).put("time", now);
			arr(p, "recharges").put(r);
			return ok(r);
		}
		case "getTotelPrice": {
			double total = 0;
			for (int i = 0; i < arr(p, "recharges").length(); i++) {
				JSONObject r = arr(p, "recharges").getJSONObject(i);
				long t = r.optLong("time");
				total += t >= b.optLong("sTime", 0) && t <= b.optLong("eTime", Long.MAX_VALUE) ? r.optDouble("price", 0) : 0;
			}
			return ok(new JSONObject().put("totalPrice", total));
		}
		case "getCDKey": {
			String reward = config.optJSONObject("cdkeys") == null ? "" : config.getJSONObject("cdkeys").optString(b.optString("cdKey"));
			if (reward.isEmpty() || obj(p, "cdkeys").has(b.optString("cdKey"))) {
				return fail(reward.isEmpty() ? "invalid key" : "key used");
			}
			obj(p, "cdkeys").put(b.optString("cdKey"), now);
			b.put("key", reward);
		} // and adds its reward
		case "addRewards":
			obj(p, "rewards").put(b.optString("key"), obj(p, "rewards").optInt(b.optString("key")) + 1);
		case "getPuzzlePieces":
		case "getCollectionData":
			return ok(obj(p, "rewards"));
		// sharing
		case "shareApp":
			return ok(obj(p, "shares").put(b.optString("type"), obj(p, "shares").optInt(b.optString("type")) + 1));
		case "getShareInfo": {
			int invited = 0;
			for (JSONObject other : players.values()) {
				invited += code(uid).equals(other.optString("invitedBy")) ? 1 : 0;
			}
			return ok(new JSONObject().put("invite_code", code(uid)).put("invited", invited).put("shares", obj(p, "shares")));
		}
		case "submitShareInfo": {
			String inviter = null;
			for (String k : players.keySet()) {
				inviter = code(k).equals(b.optString("invite_code")) && !k.equals(uid) ? k : inviter;
			}
			if (inviter == null || p.has("invitedBy")) {
				return fail(inviter == null ? "invalid code" : "already invited");
			}
			p.put("invitedBy", b.optString("invite_code"));
			return ok(new JSONObject().put("invite_code", b.optString("invite_code")));
		}
		// carrier month billing and logs
		case "sendMonthChargeEvent":
			p.put("month", b.optInt("state")); // and answers the state
		case "updateMonthChargeEvent":
			return ok(new JSONObject().put("state", p.optInt("month")));
		case "updateCUMonthChargeEvent":
			return ok(new JSONObject().put("state", p.optInt("cuMonth")));
		case "getMonthList":
			return conf("month");
		case "addRechargeLog":
		case "uploaduseList":
		case "uploadComplaintinfo":
		case "addGameClickLog":
			JSONObject log = b.optString("data").startsWith("{") ? new JSONObject(b.optString("data")) : b;
			arr(p, path).put(log);
			if (path.endsWith("addRechargeLog")) {
				logs.add(log);
			}
			return ok(new JSONObject().put("count", arr(p, path).length()));
		// server calls
		case "checkHeart":
			p.put("heart", now);
			return ok(new JSONObject().put("time", now));
		case "getGameParam":
			return conf("param");
		case "getGameInfo":
			return ok(new JSONObject().put("gameId", b.optString("gameId").isEmpty() ? b.opt("app_id") : b.opt("gameId")).put("players", players.size()));
		case "getModelConfig":
			return conf(b.optString("modelName"));
		case "getCommonData":
			return conf(b.optString("operation"));
		case "commonMethod": {
			JSONObject args = b.optString("data").startsWith("{") ? new JSONObject(b.optString("data")) : new JSONObject();
			String reply = "commonMethod".equals(b.optString("name")) ? null : handle("/game/" + b.optString("name"), args.put("uuid", uid));
			return reply == null ? fail("no method " + b.optString("name")) : reply;
		}
		case "getPacksList":
			return new JSONObject().put("status", 1).put("param", config.optJSONObject("packs")).toString();
		case "getLogInit":
			return conf("logInit");
		default:
			return null;
		}
	}

	/** Puts a player's entry on a board (keeping the higher score if best) and answers its place. */
	private static String score(String uid, String board, JSONObject entry, boolean best) throws Exception {
		JSONObject p = players.get(uid);
		if (!best || !p.has(board) || p.getJSONObject(board).optDouble("score", 0) <= entry.optDouble("score", 0)) {
			p.put(board, entry);
		}
		return position(uid, board);
	}

	private static String position(String uid, String board) throws Exception {
		JSONArray list = board(board, null, 0);
		for (int i = 0; i < list.length(); i++) {
			if (uid.equals(list.getJSONObject(i).getString("uid"))) {
				return ok(new JSONObject().put("rank", i + 1).put("score", list.getJSONObject(i).opt("score")));
			}
		}
		return fail("no score");
	}

	/** The board's entries sorted by score, highest first, each with uid and rank; without one player; the first limit (0 = all). */
	private static JSONArray board(String board, String without, int limit) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map.Entry<String, JSONObject> p : players.entrySet()) {
			if (p.getValue().has(board) && !p.getKey().equals(without)) {
				list.add(new JSONObject(p.getValue().getJSONObject(board).toString()).put("uid", p.getKey()));
			}
		}
		list.sort((x, y) -> Double.compare(y.optDouble("score", 0), x.optDouble("score", 0)));
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.size() && (limit <= 0 || i < limit); i++) {
			out.put(list.get(i).put("rank", i + 1));
		}
		return out;
	}

	/** A posted score: a JSON object with "score", or a plain number. */
	private static JSONObject entry(String s) throws Exception {
		if (s.trim().startsWith("{")) {
			return new JSONObject(s);
		}
		try {
			return new JSONObject().put("score", Long.parseLong(s.trim()));
		} catch (NumberFormatException e) {
			return new JSONObject().put("score", s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()));
		}
	}

	private static void mail(JSONObject p, String title) throws Exception {
		arr(p, "mails").put(new JSONObject().put("id", ++mailId).put("title", title).put("content", title)
				.put("isRead", 0).put("isReward", 0).put("time", System.currentTimeMillis() / 1000));
	}

	private static String code(String uid) {
		return Integer.toString(uid.hashCode() & 0x7fffffff, 36);
	}

	private static JSONObject obj(JSONObject p, String name) throws Exception {
		if (!p.has(name)) {
			p.put(name, new JSONObject());
		}
		return p.getJSONObject(name);
	}

	private static JSONArray arr(JSONObject p, String name) throws Exception {
		if (!p.has(name)) {
			p.put(name, new JSONArray());
		}
		return p.getJSONArray(name);
	}

	private static String conf(String... names) throws Exception {
		Object value = config;
		for (String name : names) {
			value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
		}
		return value == null ? fail("no config " + String.join(".", names)) : ok(value);
	}

	private static String ok(Object data) throws Exception {
		return new JSONObject().put("status", 1).put("data", data).toString();
	}

	private static String fail(String msg) throws Exception {
		return new JSONObject().put("status", 0).put("msg", msg).toString();
	}
}
