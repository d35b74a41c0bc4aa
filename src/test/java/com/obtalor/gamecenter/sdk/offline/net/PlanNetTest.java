package com.obtalor.gamecenter.sdk.offline.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PlanServer;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game features PlanNet (Normal) and PlanOnlineNet (OnLine) reach, from the game's start, answered through Unity. */
@RunWith(RobolectricTestRunner.class)
public class PlanNetTest {

	private static int n = 0;

	@Before
	public void start() throws Exception {
		GameStart.start();
	}

	/** Calls with a fresh callback name and returns the JSON that reaches Unity under it (SDKLinkUI.cb, cb.OnResult or obj.cb). */
	private static JSONObject call(Consumer<String> call) throws Exception {
		String cb = "Plan" + (++n);
		call.accept(cb);
		assertTrue(cb, Host.waitFor(() -> reply(cb) != null, 20000));
		return new JSONObject(reply(cb));
	}

	private static String reply(String cb) {
		for (String m : UnityPlayer.messages) {
			if (Arrays.asList(m.substring(0, m.indexOf('(')).split("\\.")).contains(cb)) {
				return m.substring(m.indexOf('(') + 1, m.length() - 1);
			}
		}
		return null;
	}

	/** A score above all this run posted before (the server keeps a player's best). */
	private static int score() {
		return 1000 * (++n);
	}

	/** Runs the OnLine version (app id 307) as a guest player, then goes back to Normal. */
	private static void online(Runnable calls) throws Exception {
		AccountUtils.setVersion(Version.OnLine);
		try {
			if (SdkAPI.getToken().isEmpty()) {
				SdkAPI.doInit(0, "PlanGuest");
				assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains("PlanGuest.OnResult(1)"), 30000));
			}
			calls.run();
		} finally {
			AccountUtils.setVersion(Version.Normal);
		}
	}

	private interface Calls {
		void run() throws Exception;
	}

	private static Runnable calls(Calls calls) {
		return () -> {
			try {
				calls.run();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		};
	}

	@Test
	public void ranksAndAchievements() throws Exception {
		int first = score(), best = score();
		assertEquals(first, call(cb -> SdkAPI.addRankDataT("{\"score\":" + first + "}", cb)).getJSONObject("data").getInt("score"));
		SdkAPI.setGameScore(best);
		SdkAPI.setGameTime(42);
		assertEquals(best, call(cb -> SdkAPI.uploadRankDataT(cb)).getJSONObject("data").getInt("score"));
		JSONObject top = call(cb -> SdkAPI.getScoreListT("1", cb)).getJSONArray("data").getJSONObject(0);
		assertEquals(best, top.getInt("score"));
		assertEquals(42, top.getInt("time"));
		assertEquals(1, call(cb -> SdkAPI.getAddRankT("rank", cb)).getJSONObject("data").getInt("rank"));

		int chenjiu = chenjiu();
		SdkAPI.addChenJiu(5);
		assertTrue(Host.waitFor(() -> chenjiu() == chenjiu + 5, 20000));
		SdkAPI.getChenJiu();
		assertTrue(Host.waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("SDKLinkUI.getAchievementRank(")
				&& m.contains("\"score\":" + (chenjiu + 5))), 20000));

		assertEquals("v" + best, call(cb -> SdkAPI.setAllRanksT("best", "v" + best, cb)).getJSONObject("data").getString("best"));
		assertEquals("v" + best, call(cb -> SdkAPI.getAllRanksT("", cb)).getJSONObject("data").getString("best"));
		online(calls(() -> {
			call(cb -> SdkAPI.setAllRanksT("online", "v" + best, cb));
			assertEquals("v" + best, call(cb -> SdkAPI.getAllRanksT("", cb)).getJSONObject("data").getString("online"));
		}));
	}

	private static int chenjiu() {
		try {
			JSONArray board = new JSONObject(SdkAPI.getRankList()).getJSONArray("data");
			return board.length() == 0 ? 0 : board.getJSONObject(0).getInt("score");
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void competitiveModes() throws Exception {
		int s = score();
		call(cb -> SdkAPI.addPvpScoreT("1", "80", "3", String.valueOf(s), cb));
		JSONObject pvp = call(cb -> SdkAPI.getPvpRankT("10", cb)).getJSONArray("data").getJSONObject(0);
		assertEquals(s, pvp.getInt("score"));
		assertEquals("80", call(cb -> SdkAPI.getPvpUserDataT("", cb)).getJSONObject("data").getString("rivalScore"));

		int wins = call(cb -> SdkAPI.submitArenaResult("a1", "3", "room", "1", cb)).getJSONObject("data").getInt("score");
		assertEquals(wins, call(cb -> SdkAPI.getArenaList(cb)).getJSONArray("data").getJSONObject(0).getInt("score"));

		call(cb -> SdkAPI.save3V3ArchiveT("team" + s, cb));
		call(cb -> SdkAPI.save3V3ScoreT("1", String.valueOf(s), cb));
		JSONObject top = call(cb -> SdkAPI.get3V3Top10T(cb)).getJSONArray("data").getJSONObject(0);
		assertEquals(s, top.getInt("score"));
		assertEquals("team" + s, top.getString("archive"));

		assertEquals(s, call(cb -> SdkAPI.addJingJiScoreT(String.valueOf(s), cb)).getJSONObject("data").getInt("score"));
		assertEquals(s, call(cb -> SdkAPI.getJingJiRankT("10", cb)).getJSONArray("data").getJSONObject(0).getInt("score"));
		assertEquals(1, call(cb -> SdkAPI.getJingJiRewardT(cb)).getJSONObject("data").getInt("rank"));
		assertEquals(7, call(cb -> SdkAPI.getJingJiConfigT(cb)).getJSONObject("data").getInt("days"));

		call(cb -> SdkAPI.addScoreT("{\"score\":" + s + "}", "week", cb));
		assertEquals(s, call(cb -> SdkAPI.getZhengBaiSaiT("week", cb)).getJSONArray("data").getJSONObject(0).getInt("score"));

		call(cb -> SdkAPI.pkBaominT("{}", cb));
		assertEquals(s, call(cb -> SdkAPI.addPkScoreT(String.valueOf(s), cb)).getJSONObject("data").getInt("score"));
		assertEquals(1, call(cb -> SdkAPI.getPkUserCountT(cb)).getJSONObject("data").getInt("count"));

		int online = score();
		online(calls(() -> {
			call(cb -> SdkAPI.addPvpScoreT("0", "10", "1", String.valueOf(online), cb));
			assertEquals(online, call(cb -> SdkAPI.getPvpRankT("1", cb)).getJSONArray("data").getJSONObject(0).getInt("score"));
			call(cb -> SdkAPI.save3V3ScoreT("1", String.valueOf(online), cb));
			assertEquals(online, call(cb -> SdkAPI.get3V3RankT(1, cb)).getJSONArray("data").getJSONObject(0).getInt("score"));
		}));
	}

	@Test
	public void cloudSave() throws Exception {
		String key = "slot" + score();
		assertEquals(key, call(cb -> SdkAPI.uploadGameArchiveFileT(key, 2, cb)).getJSONObject("data").getString("key"));
		assertTrue(call(cb -> SdkAPI.getArchiveStatusT(2, cb)).getJSONArray("data").toString().contains(key));
		JSONObject download = call(cb -> SdkAPI.downloadGameArchiveFileT(key, cb));
		assertEquals(key, download.getString("key"));
		assertEquals(2, download.getJSONObject("data").getInt("status"));
		assertEquals(1, call(cb -> SdkAPI.notifyGameArchiveFileT(key, cb)).getJSONObject("data").getInt("downloaded"));
		assertEquals(1, call(cb -> SdkAPI.gameArchiveT("{\"level\":3}", cb)).getInt("status"));

		online(calls(() -> {
			call(cb -> SdkAPI.gameArchiveT(key, cb));
			assertEquals(key, call(cb -> SdkAPI.getgameArchiveT("1", cb)).getString("data"));
			call(cb -> SdkAPI.resetgameArchiveT(cb));
			assertEquals(0, call(cb -> SdkAPI.getgameArchiveT("1", cb)).getInt("status"));
		}));
	}

	/** A download the server cannot be reached for still answers its callback, empty. */
	@Test
	public void cloudSaveDownloadWithoutNetworkAnswers() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing listens there: the connection is refused
		try {
			SdkAPI.downloadGameArchiveFileT("slot", "PlanNoNet");
			assertTrue(Host.waitFor(() -> reply("PlanNoNet") != null, 20000));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("", reply("PlanNoNet"));
	}

	@Test
	public void mailData() throws Exception {
		String prize = "card" + score();
		PlanServer.config.put("wheel", new JSONArray().put(new JSONObject().put("name", prize).put("isInGame", 0)));
		int unread = SdkAPI.getNeverReadMailNum();
		assertEquals(prize, call(cb -> SdkAPI.luckyWheelResult("wheel", "0", cb)).getJSONObject("data").getString("name"));
		assertTrue(Host.waitFor(() -> SdkAPI.getNeverReadMailNum() > unread, 20000));
		SdkAPI.getMailList();
		assertTrue(MailBiz.getInstance().mailList.stream().anyMatch(m -> prize.equals(m.title) && m.isRead == 0));
		JSONArray mails = call(cb -> SdkAPI.getAllMailListT(cb)).getJSONArray("data");
		JSONObject mail = mails.getJSONObject(mails.length() - 1);
		assertEquals(prize, mail.getString("title"));
		String ids = "[{\"id\":" + mail.getInt("id") + "}]";

		online(calls(() -> {
			call(cb -> SdkAPI.delMailT(ids, cb));
			assertFalse(call(cb -> SdkAPI.getAllMailListT(cb)).toString().contains(prize));
		}));
		// the player reads it (as MailDialog does), so later starts find no unread mail of this test
		MailBiz.getInstance().mailList.forEach(m -> m.isRead = 1);
		MailBiz.getInstance().saveMailState();
	}

	@Test
	public void activitiesAndRewards() throws Exception {
		PlanServer.config.put("shop", new JSONObject().put("sale", new JSONObject().put("discount", 8)));
		assertEquals(8, call(cb -> SdkAPI.activityConfig("shop", "sale", cb)).getJSONObject("data").getInt("discount"));
		assertEquals("cup", call(cb -> SdkAPI.isSendShiWuT("cup", "g1", "app", 0, cb)).getJSONObject("data").getString("gifts"));

		String order = "{\"order\":\"o" + score() + "\",\"price\":6}";
		double total = call(cb -> SdkAPI.getTotelPriceT("0", "", cb)).getJSONObject("data").getDouble("totalPrice");
		assertEquals(1, call(cb -> SdkAPI.rechargeGoodsT(order, "gold", cb)).getInt("status"));
		assertEquals(0, call(cb -> SdkAPI.rechargeGoodsT(order, "gold", cb)).getInt("status"));
		assertEquals(total + 6, call(cb -> SdkAPI.getTotelPriceT("0", "", cb)).getJSONObject("data").getDouble("totalPrice"), 0);

		int gems = call(cb -> SdkAPI.addRewardsT("gem", cb)).getJSONObject("data").getInt("gem");
		assertEquals(gems, call(cb -> SdkAPI.getPuzzlePiecesT(cb)).getJSONObject("data").getInt("gem"));
		String key = "VIP" + score();
		PlanServer.config.put("cdkeys", new JSONObject().put(key, "gem"));
		assertEquals(gems + 1, call(cb -> SdkAPI.getCDKeyT(key, cb)).getJSONObject("data").getInt("gem"));
		assertEquals(0, call(cb -> SdkAPI.getCDKeyT(key, cb)).getInt("status"));
		assertEquals(gems + 1, call(cb -> SdkAPI.getCollectionDataT(cb)).getJSONObject("data").getInt("gem"));
	}

	@Test
	public void sharing() throws Exception {
		int shares = call(cb -> SdkAPI.shareAppT("wx", cb)).getJSONObject("data").getInt("wx");
		JSONObject info = call(cb -> SdkAPI.getShareInfo(cb)).getJSONObject("data");
		String own = info.getString("invite_code");
		assertEquals(shares, info.getJSONObject("shares").getInt("wx"));
		assertEquals(0, call(cb -> SdkAPI.submitShareInfo(own, cb)).getInt("status"));

		String friend = "friend" + score();
		String code = new JSONObject(HttpClientUtil.postJSON("http://api.game-sdk.example/game/getShareInfo",
				new JSONObject().put("uuid", friend))).getJSONObject("data").getString("invite_code");
		online(calls(() -> {
			assertEquals(own, call(cb -> SdkAPI.getShareInfo(cb)).getJSONObject("data").getString("invite_code"));
			call(cb -> SdkAPI.submitShareInfo(code, cb));
		}));
		assertEquals(1, new JSONObject(HttpClientUtil.postJSON("http://api.game-sdk.example/game/getShareInfo",
				new JSONObject().put("uuid", friend))).getJSONObject("data").getInt("invited"));
	}

	@Test
	public void monthBillingEvents() throws Exception {
		assertEquals(1, call(cb -> SdkAPI.sendMonthChargeEventT("Month", cb, 1)).getJSONObject("data").getInt("state"));
		assertEquals(1, call(cb -> SdkAPI.updateMonthStatusT("Month", cb)).getJSONObject("data").getInt("state"));
		assertEquals(0, call(cb -> SdkAPI.updateCUMonthStatusT("Month", cb)).getJSONObject("data").getInt("state"));
		assertEquals("month_1", call(cb -> SdkAPI.getMonthpaycodeT(cb)).getJSONArray("data").getJSONObject(0).getString("paycode"));

		int logid = score();
		call(cb -> SdkAPI.addRechargeLogT("{\"logid\":" + logid + ",\"version\":\"2\",\"data\":[]}", cb));
		assertTrue(PlanServer.logs.stream().anyMatch(log -> log.optInt("logid") == logid));
	}

	@Test
	public void serverCalls() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		assertTrue(call(cb -> SdkAPI.checkHeartT(cb)).getJSONObject("data").getLong("time") >= now);
		assertEquals(300, call(cb -> SdkAPI.getGameParam(cb)).getJSONObject("data").getInt("heartTime"));
		assertEquals(String.valueOf(Global.appId), SdkAPI.getGameInfo().getJSONObject("data").getString("gameId"));
		PlanServer.config.put("model1", new JSONObject().put("open", 1));
		assertEquals(1, call(cb -> SdkAPI.getModelConfigT("model1", cb)).getJSONObject("data").getInt("open"));
		assertEquals(1, call(cb -> SdkAPI.getCommonDataT("model1", cb)).getJSONObject("data").getInt("open"));
		JSONObject common = call(cb -> SdkAPI.commonMethodT("addRewards", "{\"key\":\"coin\"}", cb));
		assertEquals("addRewards", common.getString("name"));
		assertTrue(common.getJSONObject("data").getInt("coin") > 0);
		assertEquals(1, call(cb -> SdkAPI.getPacksListT(cb)).getJSONObject("param").getInt("gift"));
		assertEquals(1, new JSONObject(SdkAPI.getPackListStr()).getJSONObject("param").getInt("gift"));
		assertEquals(8, call(cb -> SdkAPI.getLogInitT(cb)).getJSONArray("data").length());

		online(calls(() -> {
			assertTrue(call(cb -> SdkAPI.checkHeartT(cb)).getJSONObject("data").getLong("time") >= now);
			assertEquals(300, call(cb -> SdkAPI.getGameParam(cb)).getJSONObject("data").getInt("heartTime"));
		}));
	}
}
