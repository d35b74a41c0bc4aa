package com.games.gp.sdks.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.server.AdServer;
import com.example.server.AdServer.Placement;
import com.example.server.GameStart;
import com.example.server.Host;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.NativeManager;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad SDK's jobs from the game's start, against the stand-in gdt network and ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdSDKApiTest {

	/** The game's start, then the ads; the splash was shown. */
	@Before
	public void start() throws Exception {
		initAd(GameStart.start());
		assertLogged("gdt", "OpenAd", "888");
	}

	/** AdSDKApi.initAd as Unity calls it; waits until the ads are ready. */
	static void initAd(PaymentBaseActivity activity) throws Exception {
		AdSDKApi.initAd(activity);
		assertTrue("ads ready", Host.waitFor(() -> ChannelManager.GetChannel(ChannelType.gdt).IsReady(1, PushType.AD), 20000));
		// nothing plays now: Robolectric drops the SDK's queued "play over" resets (splash, videos) at a test's end
		DataCenter.isAdPlaying = false;
		DataCenter.isVideoPlaying = false;
	}

	@Test
	public void initAdLoadsAndCachesTheConfigAndShowsTheSplash() throws Exception {
		JSONObject cached = new JSONObject(DataCenter.GetStringFromSp("ad_config_cache_pre", ""));
		assertEquals(1, cached.getInt("status"));
		assertEquals(AdServer.placements.size(), cached.getJSONArray("coverParam").length());
		for (PushType type : Arrays.asList(PushType.AD, PushType.Video, PushType.OpenAD, PushType.NativeAD)) {
			assertTrue(type + " initialised", ChannelManager.GetChannel(ChannelType.gdt).HasAdType(type));
		}
		assertLogged("gdt", "OpenAd", "888");
	}

	@Test
	public void interstitialPlaysFailsWhereUnconfiguredAndStopsAtItsCap() throws Exception {
		assertEquals("AdObj.OnSuccess(0)", show(1, "AdObj"));
		assertLogged("gdt", "Ad", "1");
		assertEquals("AdObj.OnFail(0)", show(7, "AdObj"));
		// position 4: ext_limit 2 a day
		assertEquals("AdObj.OnSuccess(0)", show(4, "AdObj"));
		assertEquals("AdObj.OnSuccess(0)", show(4, "AdObj"));
		assertEquals("AdObj.OnLimit(0)", show(4, "AdObj"));
	}

	@Test
	public void aPositionThatPlaysOnItsSecondCallFailsTheFirst() throws Exception {
		Placement second = new Placement("5", 0, 1000, 0, 10);
		second.playCalls = "2";
		AdServer.placements.add(second);
		try {
			reload();
			assertEquals("AdObj.OnFail(0)", show(5, "AdObj"));
			assertEquals("AdObj.OnSuccess(0)", show(5, "AdObj"));
		} finally {
			AdServer.placements.remove(second);
			reload();
		}
	}

	@Test
	public void theNetworksPlaysAddUpForTheDay() throws Exception {
		int before = AdController.getInstance().getChannelTodayPlayTimes(ChannelType.gdt, PushType.AD, 3);
		assertEquals("AdObj.OnSuccess(0)", show(3, "AdObj"));
		assertEquals(before + 1, AdController.getInstance().getChannelTodayPlayTimes(ChannelType.gdt, PushType.AD, 3));
	}

	@Test
	public void byWeightAnAdWhoseNetworksAllWeighNothingFails() throws Exception {
		AdServer.popType = 0;
		setAdWeights("0");
		try {
			reload();
			assertFalse(AdSDKApi.isAdReady(1, PushType.AD.value));
			assertEquals("AdObj.OnFail(0)", show(1, "AdObj"));
		} finally {
			AdServer.popType = 1;
			setAdWeights("1");
			reload();
		}
	}

	@Test
	public void aBannerTheServerListsIsReady() throws Exception {
		Placement banner = new Placement("10", 4, 1000, 0, 10);
		AdServer.placements.add(banner);
		try {
			reload();
			assertTrue(AdSDKApi.isAdReady(10, PushType.Banner.value));
		} finally {
			AdServer.placements.remove(banner);
			reload();
		}
	}

	@Test
	public void videoPlaysWithItsCallbackAndStopsAtTheNetworksCap() throws Exception {
		// position -2 has no daily cap of its own: gdt's 3 a day there hold
		for (int i = 0; i < 3; i++) {
			assertEquals("VideoObj.OnSuccess(1)", show(-2, "VideoObj"));
		}
		assertLogged("gdt", "Video", "2");
		assertEquals("VideoObj.OnLimit(1)", show(-2, "VideoObj"));
		// a video position the server did not list still plays, under gdt's default cap
		assertEquals("VideoObj.OnSuccess(1)", show(-9, "VideoObj"));
		List<String> results = new ArrayList<String>();
		AdSDKApi.Show(-1, callback(results));
		assertTrue(Host.waitFor(() -> results.size() > 0, 5000));
		assertEquals("[OnSuccess1]", results.toString());
	}

	@Test
	public void nativeAdShowsInItsRectangleAndHides() throws Exception {
		int before = UnityPlayer.messages.size();
		AdSDKApi.ShowNative(20, 30, 200, 0xff00ff00, 6, "NativeObj");
		assertEquals("NativeObj.OnSuccess(3)", next(before, "NativeObj"));
		ViewGroup container = NativeManager.getNativeContainer();
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(200, container.getChildAt(0).getLayoutParams().height);
		assertLogged("gdt", "NativeAD", "6");
		AdSDKApi.HideNative(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, container.getVisibility());
		before = UnityPlayer.messages.size();
		AdSDKApi.ShowNative2(0, 0, 150, 0, 6, "NativeObj");
		assertEquals("NativeObj.OnSuccess(3)", next(before, "NativeObj"));
		assertEquals(View.VISIBLE, container.getVisibility());
	}

	@Test
	public void vipSkipsAdsButNotVideos() throws Exception {
		AdSDKApi.SetIsVip(true);
		try {
			assertTrue(AdSDKApi.IsVip());
			assertEquals("VipObj.OnVIPSkip(0)", show(2, "VipObj"));
			assertEquals("VipObj.OnSuccess(1)", show(-1, "VipObj"));
		} finally {
			AdSDKApi.SetIsVip(false);
		}
		assertFalse(AdSDKApi.IsVip());
	}

	@Test
	public void queriesAnswerFromTheServersConfig() {
		assertTrue(AdSDKApi.isAdReady(3, PushType.AD.value));
		assertTrue(AdSDKApi.hasAdType(PushType.Video.value));
		assertEquals("[-1, -2]", AdSDKApi.getVideoPosInfo());
		assertEquals(AdServer.price, AdSDKApi.getAdPrice());
	}

	@Test
	public void crossPromotionOpensTheGamesPageAndLogs() throws Exception {
		GameShowData web = game(31, "http://www.game.example/page");
		GameShowData market = game(32, "com.example.othergame");
		AdSDKApi.SetInnerPushDatas(Arrays.asList(web, market));
		AdSDKApi.CallPushEvent(31, 11);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://www.game.example/page", page.getDataString());
		assertLogged("gp_promote_click", "web", "11");
		AdSDKApi.CallPushEvent(32, 12);
		page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.othergame", page.getDataString());
		assertLogged("gp_promote_click", "gp", "12");
		AdSDKApi.SendGamePromotionLog(13, "icon");
		assertLogged("gp_promote_show", "icon", "13");
	}

	/** AdSDKApi.LoadData, as the SDK calls it when it has no data: the ad server's config read again, the networks started again and the splash tried. */
	private static void reload() throws Exception {
		DataCenter.isAdPlaying = false;
		AdSDKApi.LoadData();
		assertTrue("the splash tried again", Host.waitFor(() -> DataCenter.isAdPlaying, 10000));
		Host.waitFor(() -> false, 100);
		DataCenter.isAdPlaying = false;
	}

	private static void setAdWeights(String weight) {
		for (Placement p : AdServer.placements) {
			if (p.type == 0) {
				p.gdtWeight = weight;
			}
		}
	}

	/** ShowWithCallbackName as Unity calls it; the next message Unity gets. */
	static String show(int position, String object) throws Exception {
		int before = UnityPlayer.messages.size();
		AdSDKApi.ShowWithCallbackName(position, object);
		return next(before, object);
	}

	/** The first message to that Unity object since the first `before` messages. */
	private static String next(int before, String object) throws Exception {
		String[] found = new String[1];
		assertTrue("an answer to " + object, Host.waitFor(() -> {
			for (String m : UnityPlayer.messages.subList(before, UnityPlayer.messages.size())) {
				if (found[0] == null && m.startsWith(object + ".")) {
					found[0] = m;
				}
			}
			return found[0] != null;
		}, 5000));
		return found[0];
	}

	private static void assertLogged(String type, String result, String site) throws Exception {
		assertTrue("logged " + type + " " + result + " " + site, Host.waitFor(() -> logged(type, result, site), 5000));
	}

	/** Whether the ad server holds a log of that type, result and site. */
	private static boolean logged(String type, String result, String site) {
		for (JSONObject log : AdServer.logs) {
			if (type.equals(log.optString("type")) && result.equals(log.optString("result")) && site.equals(log.optString("site"))) {
				return true;
			}
		}
		return false;
	}

	private static GameShowData game(int id, String downloadUrl) {
		GameShowData data = new GameShowData();
		data.id = id;
		data.downloadUrl = downloadUrl;
		return data;
	}

	private static AdResultCallback callback(final List<String> results) {
		return new AdResultCallback() {
			public void OnCD(float cd, int adType) { results.add("OnCD" + adType); }
			public void OnFail(int adType) { results.add("OnFail" + adType); }
			public void OnLimit(int adType) { results.add("OnLimit" + adType); }
			public void OnNoData(int adType) { results.add("OnNoData" + adType); }
			public void OnPlaying(int adType) { results.add("OnPlaying" + adType); }
			public void OnSuccess(int adType) { results.add("OnSuccess" + adType); }
			public void OnVIPSkip(int adType) { results.add("OnVIPSkip" + adType); }
			public void OnGMGWallReward(float amount) { results.add("OnGMGWallReward" + amount); }
		};
	}
}
