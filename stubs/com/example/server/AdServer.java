// Stand-in for the ad server (http://api.adservice.example/apporder/*): not the real service.
// It holds the game's ad placements and the gdt ad units, answers androidConfigData with the
// placement config the ad SDK parses (coverParam + data, computed from what it holds) and keeps
// every log addAndroidLog is sent.
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

	public static final String HOST = "api.adservice.example";

	/** One placement: game positions (videos negative), ad type (0 ad, 1 video, 2 open, 3 native, 4 banner, 5 pop banner), show rate in ‰, daily cap (0 = none), gdt's daily cap per position; the calls that play ("0" = every call) and gdt's weight there. */
	public static class Placement {
		public String sites;
		public int type;
		public int rate;
		public int limit;
		public int gdtNum;
		public String playCalls = "0";
		public String gdtWeight = "1";

		public Placement(String sites, int type, int rate, int limit, int gdtNum) {
			this.sites = sites;
			this.type = type;
			this.rate = rate;
			this.limit = limit;
			this.gdtNum = gdtNum;
		}
	}

	public static final List<Placement> placements = new CopyOnWriteArrayList<Placement>();
	public static String gdtAppId = "1110012345";
	public static String price = "1.5";
	/** How the SDK picks among networks: 0 by weight, 1 in order. */
	public static int popType = 1;
	/** Every log sent to addAndroidLog. */
	public static final List<JSONObject> logs = new CopyOnWriteArrayList<JSONObject>();

	static {
		placements.add(new Placement("1,2,3", 0, 1000, 0, 10));
		placements.add(new Placement("4", 0, 1000, 2, 10));
		placements.add(new Placement("-1,-2", 1, 1000, 0, 3));
		placements.add(new Placement("888", 2, 1000, 0, 5));
		placements.add(new Placement("6", 3, 1000, 0, 20));
	}

	public static void register() {
		StandInServer.route(HOST, AdServer::handle);
	}

	private static String handle(String path, JSONObject body) throws Exception {
		if (path.equals("/apporder/androidConfigData")) {
			return config().toString();
		}
		if (path.equals("/apporder/addAndroidLog")) {
			logs.add(body);
			return new JSONObject().put("status", 1).toString();
		}
		return null;
	}

	/** The placement config: coverParam per placement, and one gdt ad unit per ad type with its positions (positive, even for videos) and caps. */
	static JSONObject config() throws Exception {
		JSONArray cover = new JSONArray();
		JSONArray details = new JSONArray();
		for (int type = 0; type <= 5; type++) {
			JSONArray ext = new JSONArray();
			for (Placement p : placements) {
				if (p.type == type) {
					cover.put(new JSONObject().put("ext_site", p.sites).put("ext_type", p.type).put("ext_prop", p.rate)
							.put("ext_limit", p.limit).put("ext_pop_probability", p.playCalls).put("ext_plat", "").put("ext_cd", 0));
					ext.put(new JSONObject().put("ad_num", p.gdtNum).put("ad_probable", p.gdtWeight).put("ad_pos", p.sites.replace("-", "")));
				}
			}
			if (ext.length() > 0) {
				details.put(new JSONObject().put("ad_source", "gdt").put("ad_type", type).put("ad_unit", "gdt_" + gdtAppId + "_" + type)
						.put("ad_app", gdtAppId).put("ad_key", "").put("ad_ext", ext));
			}
		}
		JSONObject data = new JSONObject().put("pop_type", popType).put("price", price).put("ad_detail", details);
		return new JSONObject().put("status", 1).put("adlogSendControl", "1").put("coverParam", cover)
				.put("data", new JSONArray().put(data));
	}
}
