// Stand-in for the thumbsup (关注推广) server: the task list a player is asked to do and the completions
// reported. It holds each game's tasks and, per player (game id + android id), the tasks done; its replies
// are encrypted as the real ones are ("DATA$" + the thumbsup Encrypt cipher, seed 65537).
package com.example.server;

import com.norvofen.thumbsup.funchtion.Encrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbsupServer {

	/** The tasks every game offers: one notice task that can be cashed out, one plain follow. */
	static final JSONArray catalogue = new JSONArray();
	/** player -> ids of the tasks done */
	static final Map<String, Set<String>> done = new ConcurrentHashMap<String, Set<String>>();

	public static void register() throws Exception {
		catalogue.put(new JSONObject().put("id", "1").put("title", "Follow the official account")
				.put("note", "Reward 1.00 yuan, cash out").put("link", "wxMiniProgram:wx0001;gh_0001;")
				.put("notify", true).put("withdraw", true));
		catalogue.put(new JSONObject().put("id", "2").put("title", "Follow the game page")
				.put("note", "Reward 100 gold").put("link", "http://www.thumbsup.example/follow"));
		StandInServer.route("api.thumbsup.example", ThumbsupServer::handle);
	}

	static String handle(String path, JSONObject body) throws Exception {
		Set<String> mine = done.computeIfAbsent(body.optString("gameId") + "|" + body.optString("androidId"),
				k -> ConcurrentHashMap.newKeySet());
		JSONObject reply = new JSONObject().put("status", 1);
		if (path.equals("/task/complete")) {
			String id = body.optString("taskId");
			if (mine.contains(id) || !hasTask(id)) {
				reply.put("status", 0).put("msg", "no such task");
			}
			mine.add(id);
		} else if (!path.equals("/task/list")) {
			return null;
		}
		JSONArray tasks = new JSONArray();
		for (int i = 0; i < catalogue.length(); i++) {
			if (!mine.contains(catalogue.getJSONObject(i).getString("id"))) {
				tasks.put(catalogue.getJSONObject(i));
			}
		}
		reply.put("data", new JSONObject().put("tasks", tasks));
		return "DATA$" + Encrypt.Encryption(reply.toString(), 65537);
	}

	static boolean hasTask(String id) throws Exception {
		for (int i = 0; i < catalogue.length(); i++) {
			if (catalogue.getJSONObject(i).getString("id").equals(id)) {
				return true;
			}
		}
		return false;
	}
}
