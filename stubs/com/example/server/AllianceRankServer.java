// Stand-in for the game center's alliance (guild) server (AllianceNet: URLConfig.getAlianceRoot()+"ultalliance/*")
// and its common rank server (CommonRankNet: http://api.rankhost.example/commonpvp/*, ranks/*): not the real services.
// (The log batches LogManager sends to bigbear/addRechargeLog are kept by PlanServer.)
// Holds in memory the alliances (members, applications, system messages, events, red packs), the players
// (alliance, likes, online), the rank boards and the PvP archives. A player is the guid (else the uuid) the SDK
// adds to every request. Each reply is {"status":1,"data":...} computed from the request and what it holds,
// {"status":0,"msg":...} when refused.
package com.example.server;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllianceRankServer {

	/** Positions in an alliance: 1 president, 2 vice-president, 3 member. */
	static final int PRESIDENT = 1, VICE = 2, MEMBER = 3;

	static class Alliance {
		JSONObject info = new JSONObject();
		Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> applies = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> presidentApplies = new LinkedHashMap<String, JSONObject>();
		JSONArray messages = new JSONArray();
		JSONArray dynamic = new JSONArray();
		JSONArray redPacks = new JSONArray();
	}

	static final Map<Integer, Alliance> alliances = new LinkedHashMap<Integer, Alliance>();
	/** uid -> {target_id, allianceId, likeNum, online} */
	static final Map<String, JSONObject> players = new LinkedHashMap<String, JSONObject>();
	/** board -> uid -> {uid, value, ext} */
	static final Map<String, Map<String, JSONObject>> boards = new LinkedHashMap<String, Map<String, JSONObject>>();
	/** uid -> PvP archive */
	static final Map<String, String> archives = new LinkedHashMap<String, String>();
	/** Words the name/text filter masks. */
	static final String[] blocked = { "fuck", "shit", "admin" };
	static int lastId = 0;

	public static void register() throws Exception {
		StandInServer.route(new URL(URLConfig.getAlianceRoot()).getHost(), AllianceRankServer::alliance);
		StandInServer.route("api.rankhost.example", AllianceRankServer::rank);
	}

	static String player(JSONObject b) {
		return b.optString("guid").isEmpty() ? b.optString("uuid") : b.optString("guid");
	}

	static JSONObject role(String uid) throws Exception {
		if (!players.containsKey(uid)) {
			players.put(uid, new JSONObject().put("target_id", uid).put("allianceId", 0).put("likeNum", 0).put("online", 0));
		}
		return players.get(uid);
	}

	static synchronized String alliance(String path, JSONObject b) throws Exception {
		if (!path.startsWith("/ultalliance/")) {
			return null;
		}
		String me = player(b);
		long now = System.currentTimeMillis() / 1000;
		Alliance a = alliances.get(b.optInt("allianceId"));
		JSONObject mine = a == null ? null : a.members.get(me);
		boolean manager = mine != null && mine.optInt("position") <= VICE;
		String target = b.optString("target_id");
		switch (path.substring("/ultalliance/".length())) {
		case "createAlliance":
			if (role(me).optInt("allianceId") != 0 || byName(b.optString("name")) != null) {
				return fail("already in an alliance or name taken");
			}
			a = new Alliance();
			a.info.put("allianceId", ++lastId).put("name", b.optString("name")).put("icon", b.optString("icon"))
					.put("level", 1).put("president", me).put("time", now);
			alliances.put(lastId, a);
			join(a, me, PRESIDENT, b.optInt("fighting"), 0, "create");
			return ok(info(a));
		case "getAllianceInfo":
			if ("all".equals(b.optString("type"))) {
				JSONArray all = new JSONArray();
				for (Alliance each : alliances.values()) {
					all.put(info(each));
				}
				return ok(all);
			}
			a = "name".equals(b.optString("type")) ? byName(b.optString("name")) : a;
			return a == null ? fail("no such alliance") : ok(info(a));
		case "getAllianceId":
			return ok(new JSONObject().put("allianceId", role(me).optInt("allianceId")));
		case "getChatServer":
			return ok(new JSONObject().put("serverId", String.valueOf(role(me).optInt("allianceId"))));
		case "getRoleInfo":
			return ok(roleInfo(target));
		case "likeNum":
			role(target).put("likeNum", role(target).optInt("likeNum") + 1);
			return ok(roleInfo(target));
		case "applyJoinAlliance":
			if (a == null || role(me).optInt("allianceId") != 0) {
				return fail("no such alliance or already in one");
			}
			a.applies.put(me, new JSONObject().put("target_id", me).put("level", b.optInt("level"))
					.put("fighting", b.optInt("fighting")).put("time", now));
			return ok(list(a.applies));
		}
		if (a == null) {
			return fail("no such alliance");
		}
		switch (path.substring("/ultalliance/".length())) {
		case "getAllianceMembers":
			return ok(list(a.members));
		case "getApplyInfo":
			return ok(list(a.applies));
		case "getApplyPresident":
			return ok(list(a.presidentApplies));
		case "getSystemInfo":
			return ok(a.messages);
		case "dynamicInfo":
			return ok(a.dynamic);
		case "getAllianceRedPack":
			return ok(a.redPacks);
		case "getAllianceOnlineInfo": {
			JSONArray online = new JSONArray();
			for (String uid : a.members.keySet()) {
				if (role(uid).optInt("online") == 1) {
					online.put(uid);
				}
			}
			return ok(new JSONObject().put("num", online.length()).put("total", a.members.size()).put("online", online));
		}
		}
		if (mine == null) {
			return fail("not a member");
		}
		switch (path.substring("/ultalliance/".length())) {
		case "enterGame":
		case "exitGame":
			role(me).put("online", path.endsWith("enterGame") ? 1 : 0);
			return ok(roleInfo(me));
		case "addSystemInfo":
			a.messages.put(new JSONObject().put("target_id", me).put("message", b.optString("message")).put("time", now));
			return ok(a.messages);
		case "applyPresident":
			a.presidentApplies.put(me, new JSONObject(mine.toString()).put("time", now));
			return ok(list(a.presidentApplies));
		case "openAllianceRedPack":
			for (int i = 0; i < a.redPacks.length(); i++) {
				JSONObject pack = a.redPacks.getJSONObject(i);
				if (pack.optString("target_id").equals(target) && pack.optString("time").equals(b.optString("time"))) {
					JSONArray opened = pack.getJSONArray("opened");
					if (!opened.toString().contains("\"" + me + "\"") && opened.length() < pack.optInt("num")) {
						opened.put(me);
					}
					return ok(pack);
				}
			}
			return fail("no such red pack");
		case "leaveAlliance":
			if (!a.members.containsKey(target) || (!target.equals(me) && (!manager
					|| a.members.get(target).optInt("position") <= mine.optInt("position")))) {
				return fail("cannot remove this member");
			}
			a.members.remove(target);
			a.presidentApplies.remove(target);
			role(target).put("allianceId", 0);
			event(a, target, "leave");
			if (a.members.isEmpty()) {
				alliances.remove(a.info.getInt("allianceId"));
			} else if (target.equals(a.info.getString("president"))) {
				String next = a.members.keySet().iterator().next();
				a.members.get(next).put("position", PRESIDENT);
				a.info.put("president", next);
			}
			return ok(info(a));
		}
		if (!manager) {
			return fail("not allowed");
		}
		switch (path.substring("/ultalliance/".length())) {
		case "joinAlliance":
		case "refuseJoinAlliance": {
			String uid = b.optString("join_uid");
			JSONObject apply = a.applies.remove(uid);
			if (apply == null || role(uid).optInt("allianceId") != 0) {
				return fail("no such application");
			}
			if (path.endsWith("/joinAlliance")) {
				join(a, uid, MEMBER, b.optInt("fighting", apply.optInt("fighting")), apply.optInt("level"), "join");
			}
			return ok(list(a.members));
		}
		case "modifyAllianceInfo":
			a.info.put(b.optString("type"), b.optString("data"));
			return ok(info(a));
		case "updateAllianceInfo":
			// reserved counters (exp, funds...); type "redPack" puts out a red pack of num shares from this player
			a.info.put(b.optString("type"), a.info.optInt(b.optString("type")) + b.optInt("num"));
			if ("redPack".equals(b.optString("type"))) {
				a.redPacks.put(new JSONObject().put("target_id", me).put("time", String.valueOf(now))
						.put("num", b.optInt("num")).put("opened", new JSONArray()));
			}
			return ok(info(a));
		case "upgradeAlliance":
			if (b.optInt("level") <= a.info.optInt("level")) {
				return fail("level not higher");
			}
			a.info.put("level", b.optInt("level"));
			event(a, me, "upgrade");
			return ok(info(a));
		case "changePosition": {
			int position = b.optInt("type");
			if (mine.optInt("position") != PRESIDENT || !a.members.containsKey(target) || position < PRESIDENT || position > MEMBER) {
				return fail("not allowed");
			}
			a.members.get(target).put("position", position);
			a.presidentApplies.remove(target);
			if (position == PRESIDENT) {
				mine.put("position", MEMBER);
				a.info.put("president", target);
			}
			event(a, target, "position" + position);
			return ok(list(a.members));
		}
		default:
			return null;
		}
	}

	static void join(Alliance a, String uid, int position, int fighting, int level, String event) throws Exception {
		a.members.put(uid, new JSONObject().put("target_id", uid).put("position", position)
				.put("fighting", fighting).put("level", level).put("time", System.currentTimeMillis() / 1000));
		role(uid).put("allianceId", a.info.getInt("allianceId"));
		for (Alliance other : alliances.values()) {
			other.applies.remove(uid);
		}
		event(a, uid, event);
	}

	static void event(Alliance a, String uid, String type) throws Exception {
		a.dynamic.put(new JSONObject().put("target_id", uid).put("type", type).put("time", System.currentTimeMillis() / 1000));
	}

	static Alliance byName(String name) {
		for (Alliance a : alliances.values()) {
			if (a.info.optString("name").equals(name)) {
				return a;
			}
		}
		return null;
	}

	static JSONObject info(Alliance a) throws Exception {
		int fighting = 0;
		for (JSONObject m : a.members.values()) {
			fighting += m.optInt("fighting");
		}
		return new JSONObject(a.info.toString()).put("num", a.members.size()).put("fighting", fighting);
	}

	static JSONObject roleInfo(String uid) throws Exception {
		JSONObject role = new JSONObject(role(uid).toString());
		Alliance a = alliances.get(role.optInt("allianceId"));
		return a == null ? role : role.put("position", a.members.get(uid).optInt("position"));
	}

	static JSONArray list(Map<String, JSONObject> map) {
		return new JSONArray(map.values());
	}

	static synchronized String rank(String path, JSONObject b) throws Exception {
		String me = player(b);
		String type = b.optString("type");
		switch (path) {
		case "/commonpvp/setRank":
			board(type).put(me, new JSONObject().put("uid", me).put("value", b.optDouble("value", 0)).put("ext", 0));
			return ok(place(type, me));
		case "/commonpvp/getRank": {
			// ranks startR..endR (from 1)
			List<JSONObject> list = sorted(type);
			JSONArray page = new JSONArray();
			for (int r = Math.max(1, b.optInt("startR")); r <= Math.min(list.size(), b.optInt("endR")); r++) {
				page.put(list.get(r - 1));
			}
			return ok(page);
		}
		case "/commonpvp/getNearUsers": {
			// the 10 other players whose values are nearest
			List<JSONObject> near = sorted(type);
			near.removeIf(e -> e.optString("uid").equals(me));
			double value = b.optDouble("value", 0);
			near.sort((x, y) -> Double.compare(Math.abs(x.optDouble("value") - value), Math.abs(y.optDouble("value") - value)));
			return ok(new JSONArray(near.subList(0, Math.min(10, near.size()))));
		}
		case "/commonpvp/getRival": {
			// the player named, else the one just above this player (just below for the first)
			List<JSONObject> list = sorted(type);
			int at = list.size();
			for (int i = 0; i < list.size(); i++) {
				at = list.get(i).optString("uid").equals(b.optString("fuid").isEmpty() ? me : b.optString("fuid")) ? i : at;
			}
			int rival = b.optString("fuid").isEmpty() ? (at == 0 ? 1 : at - 1) : at;
			if (rival >= list.size() || list.get(rival).optString("uid").equals(me)) {
				return fail("no rival");
			}
			return ok(list.get(rival).put("archive", archives.get(list.get(rival).optString("uid"))));
		}
		case "/commonpvp/setArchive":
			archives.put(me, b.optString("data"));
			return ok(new JSONObject().put("uid", me).put("data", archives.get(me)));
		case "/commonpvp/getArchive": {
			// the archive of the player named by type, this player's own without one
			String uid = type.isEmpty() ? me : type;
			return archives.containsKey(uid) ? ok(new JSONObject().put("uid", uid).put("data", archives.get(uid))) : fail("no archive");
		}
		case "/commonpvp/filter": {
			String text = b.optString("param");
			for (String word : blocked) {
				text = text.replaceAll("(?i)" + word, "*".repeat(word.length()));
			}
			return ok(new JSONObject().put("type", type).put("param", text).put("pass", text.equals(b.optString("param")) ? 1 : 0));
		}
		case "/commonpvp/commonInterface": {
			// runs the commonpvp action named, with the fields of param
			JSONObject args = b.optString("param").startsWith("{") ? new JSONObject(b.optString("param")) : new JSONObject();
			String reply = "commonInterface".equals(b.optString("action")) ? null
					: rank("/commonpvp/" + b.optString("action"), args.put("guid", me));
			return reply == null ? fail("no action " + b.optString("action")) : reply;
		}
		case "/ranks/setRanks":
			board("ranks_" + b.optString("rank_type")).put(me, new JSONObject().put("uid", me)
					.put("value", b.optDouble("score", 0)).put("ext", b.optDouble("score_ext", 0)));
			return ok(place("ranks_" + b.optString("rank_type"), me));
		case "/ranks/getRanks": {
			List<JSONObject> list = sorted("ranks_" + b.optString("rank_type"));
			return ok(new JSONArray(list.subList(0, Math.min(Math.max(0, b.optInt("limit")), list.size()))));
		}
		default:
			return null;
		}
	}

	static Map<String, JSONObject> board(String name) {
		return boards.computeIfAbsent(name, k -> new LinkedHashMap<String, JSONObject>());
	}

	/** The board highest value first (then highest ext), each entry with its rank from 1. */
	static List<JSONObject> sorted(String name) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : board(name).values()) {
			list.add(new JSONObject(e.toString()));
		}
		list.sort((x, y) -> x.optDouble("value") != y.optDouble("value") ? Double.compare(y.optDouble("value"), x.optDouble("value"))
				: Double.compare(y.optDouble("ext"), x.optDouble("ext")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("rank", i + 1);
		}
		return list;
	}

	static JSONObject place(String name, String uid) throws Exception {
		for (JSONObject e : sorted(name)) {
			if (e.optString("uid").equals(uid)) {
				return e;
			}
		}
		return null;
	}

	static String ok(Object data) throws Exception {
		return new JSONObject().put("status", 1).put("data", data).toString();
	}

	static String fail(String msg) throws Exception {
		return new JSONObject().put("status", 0).put("msg", msg).toString();
	}
}
