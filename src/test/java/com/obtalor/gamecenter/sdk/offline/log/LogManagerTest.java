package com.obtalor.gamecenter.sdk.offline.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PlanServer;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.api.LogAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The analytics logs: set through LogAPI, batched by LogManager, received by the server (PlanServer keeps the batches). */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

	private int seen;

	/** The entries of the batches for logId the server got since the last call, once there are count of them. */
	private List<JSONObject> received(int logId, int count) throws Exception {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		Host.waitFor(() -> {
			entries.clear();
			for (JSONObject batch : PlanServer.logs.subList(seen, PlanServer.logs.size())) {
				JSONArray data = batch.optInt("logid") == logId ? batch.optJSONArray("data") : new JSONArray();
				for (int i = 0; i < data.length(); i++) {
					entries.add(data.optJSONObject(i));
				}
			}
			return entries.size() >= count;
		}, count == 0 ? 500 : 10000);
		seen = PlanServer.logs.size();
		return entries;
	}

	/**
	 * A death log goes out at once when its switch (getAllParam's getLogInit) is on, and not at all when off;
	 * page logs wait and go out in a batch on Home and on addOnlineLog; a batch that cannot be sent waits for the next.
	 */
	@Test
	public void deathAndPageLogsReachTheServerInBatches() throws Exception {
		Object switches = PlanServer.config.get("logInit");
		try {
			PlanServer.config.put("logInit", new JSONArray("[0,1,1,1,1,1,1,1]"));
			PaymentBaseActivity activity = GameStart.start();
			seen = PlanServer.logs.size();
			LogAPI.initLogT(1);
			LogAPI.setDeathScore(50);
			LogAPI.sendLogT(1, "");
			assertEquals(0, received(1, 0).size());

			PlanServer.config.put("logInit", new JSONArray("[1,1,1,1,1,1,1,1]"));
			GameStart.init(activity);
			LogAPI.setDeathScore(120);
			LogAPI.setDeathHeroId("hero_7");
			LogAPI.sendLogT(1, "");
			List<JSONObject> death = received(1, 1);
			assertEquals(1, death.size());
			assertEquals(120, death.get(0).getInt("score"));
			assertEquals("hero_7", death.get(0).getString("heroId"));

			LogAPI.initLogT(8);
			LogAPI.setPageFrom("main");
			LogAPI.setPageTo("shop");
			LogAPI.sendLog(8);
			LogAPI.setPageTo("bag");
			LogAPI.sendLog(8);
			assertEquals(0, received(8, 0).size());
			activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			List<JSONObject> pages = received(8, 2);
			assertEquals("main", pages.get(0).getString("from"));
			assertEquals("shop", pages.get(0).getString("to"));
			assertEquals("bag", pages.get(1).getString("to"));

			LogAPI.setPageTo("mail");
			LogAPI.sendLog(8);
			SdkAPI.addOnlineLog();
			assertEquals("mail", received(8, 1).get(0).getString("to"));

			// the server is down (503): the death log is kept and goes out with the next flush
			String port = System.getProperty("http.proxyPort");
			HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			down.createContext("/", ex -> {
				ex.sendResponseHeaders(503, -1);
				ex.close();
			});
			down.start();
			System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
			try {
				LogAPI.setDeathScore(300);
				LogAPI.sendLogT(1, "");
				assertTrue(Host.waitFor(() -> LogManager.cache.get(1).length() == 1, 10000));
			} finally {
				System.setProperty("http.proxyPort", port);
				down.stop(0);
			}
			assertEquals(0, received(1, 0).size());
			SdkAPI.addOnlineLog();
			assertEquals(300, received(1, 1).get(0).getInt("score"));
		} finally {
			PlanServer.config.put("logInit", switches);
		}
	}
}
