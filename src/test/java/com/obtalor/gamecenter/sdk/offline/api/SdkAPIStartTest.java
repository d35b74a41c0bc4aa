package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.example.server.GameCenterServer;
import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PlanServer;
import com.example.server.StandInServer;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game center's start-up: Normal and OnLine versions, and what getAllParam hands on. */
@RunWith(RobolectricTestRunner.class)
public class SdkAPIStartTest {

	/** A new player is registered and logged in; a second start logs the same player in again. */
	@Test
	public void normalStartRegistersThenLogsInTheSamePlayer() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		String uid = SdkAPI.getUid();
		String token = SdkAPI.getToken();
		assertFalse(uid.isEmpty());
		assertEquals("游客" + uid, SdkAPI.getNickNameT());

		GameStart.init(activity);
		assertEquals(uid, SdkAPI.getUid());
		assertNotEquals(token, SdkAPI.getToken());
	}

	/** OnLine version: guest login through doInit keeps the pack list; a refused login answers "-1". */
	@Test
	public void onlineGuestLoginAndRefusal() throws Exception {
		StandInServer.start();
		Global.gameContext = Robolectric.buildActivity(PaymentBaseActivity.class).setup().get();
		AccountUtils.setVersion(Version.OnLine);
		Global.packListJson = null; // an earlier Normal start of the run may have fetched it
		try {
			SdkAPI.doInit(0, "GuestLogin");
			assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains("GuestLogin.OnResult(1)"), 30000));
			assertEquals(PlanServer.config.getJSONObject("packs").toString(),
					new JSONObject(SdkAPI.waitForPackList()).getJSONObject("param").toString());
			assertFalse(SdkAPI.getUid().isEmpty());

			GameCenterServer.refused.add(AccountUtils.getUUID());
			SdkAPI.doInit(0, "RefusedLogin");
			assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains("RefusedLogin.OnResult(-1)"), 30000));
		} finally {
			GameCenterServer.refused.clear();
			AccountUtils.setVersion(Version.Normal);
		}
	}

	/** A forced update (is_update 1): tapping update opens the download page and the prompt stays. */
	@Test
	public void forcedUpdateStaysAfterTheUpdateTap() throws Exception {
		JSONObject version = GameCenterServer.config.getJSONObject("version");
		GameCenterServer.config.put("version", new JSONObject(version.toString()).put("versionCode", 99).put("is_update", 1));
		try {
			PaymentBaseActivity activity = GameStart.start();
			assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(update.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
			Host.waitFor(() -> false, 200);
			assertEquals(version.getString("download"), shadowOf(activity).getNextStartedActivity().getDataString());
			assertTrue(update.isShowing());
		} finally {
			GameCenterServer.config.put("version", version);
		}
	}

	/** getAllParam hands on activities, the version check, log switches, then mails and missed orders. */
	@Test
	public void getAllParamHandsOnWhatTheServerHolds() throws Exception {
		JSONObject version = GameCenterServer.config.getJSONObject("version");
		GameCenterServer.config.put("version", new JSONObject(version.toString()).put("versionCode", 99));
		try {
			PaymentBaseActivity activity = GameStart.start();
			assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本", shadowOf(update).getTitle().toString());

			SdkAPI.getActivityPageData("OnActData");
			JSONArray acts = GameCenterServer.config.getJSONArray("activities");
			assertTrue(UnityPlayer.messages.contains("SDKLinkUI.OnActData("
					+ new JSONObject().put("status", 1).put("data", acts) + ")"));
			assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }, Constants.arrLogInit);

			int unread = SdkAPI.getNeverReadMailNum(); // other tests of the run may have left mails
			HttpClientUtil.postJSON("http://api.game-sdk.example/game/isSendShiWu",
					new JSONObject().put("type", 1).put("gifts", "金币x100"));
			JSONObject orders = new JSONObject().put("order_1", 1);
			GameCenterServer.missedOrders.put(SdkAPI.getUid(), orders);
			GameStart.init(activity);
			assertEquals(unread + 1, SdkAPI.getNeverReadMailNum());
			assertEquals(orders.toString(), SdkAPI.getMissOrderinfo());
			assertTrue(UnityPlayer.messages.contains("SDKLinkUI.MissionOrders(" + orders + ")"));

			JSONArray fresh = new JSONArray().put(new JSONObject().put("id", "2").put("title", "限时活动").put("image", ""));
			SdkAPI.refreshActivityData(fresh.toString());
			String sent = "SDKLinkUI.OnActData(" + new JSONObject().put("status", 1).put("data", fresh) + ")";
			assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains(sent), 5000));
		} finally {
			GameCenterServer.config.put("version", version);
			GameCenterServer.missedOrders.clear();
		}
	}
}
