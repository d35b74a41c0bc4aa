package com.obtalor.gamecenter.sdk.offline.ui.brower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.WeChat;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.ui.Screens;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.obtalor.gamecenter.sdk.offline.utils.DES;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** The game center's web pages: what each loads, and what the page's script reaches through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class NewBrowserDialogTest {

	private static ShadowWebView page() throws Exception {
		NewBrowserDialog dialog = Screens.shown(NewBrowserDialog.class);
		return shadowOf(Screens.views(dialog, WebView.class).get(0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** showWebPage: the player's data and the activity id as headers; the bridge reaches Unity; close closes. */
	@Test
	public void activityPageAndItsBridge() throws Exception {
		GameStart.start();
		SdkAPI.setPlayerLevel(12);
		SdkAPI.setPlayerScore(3400);
		SdkAPI.showWebPage("7");
		NewBrowserDialog dialog = Screens.shown(NewBrowserDialog.class);
		ShadowWebView web = page();
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("http://games.example:8100/activity/?&uid=" + SdkAPI.getUid() + "&"));
		assertTrue(web.getLastLoadedUrl().contains("&token=" + SdkAPI.getToken()));
		Map<String, String> headers = web.getLastAdditionalHttpHeaders();
		assertEquals("7", headers.get("id"));
		JSONObject data = new JSONObject(new DES("gamecenter").decrypt(headers.get("data")));
		assertEquals(12, data.getInt("level"));
		assertEquals(3400, data.getInt("score"));

		JavaScriptInterface js = (JavaScriptInterface) web.getJavascriptInterface("JavaScriptInterface");
		js.callback("OnSignIn", "day3");
		js.startCharge("pay_6");
		js.addItem("{\"coin\":100}");
		js.startChallenge("boss");
		js.addMoney("50");
		js.myGoods();
		idle();
		for (String msg : new String[] { "OnSignIn(day3)", "StartCharge(pay_6)", "AddItem({\"coin\":100})",
				"StartChallenge(boss)", "AddCoinAndCostTicket(50)", "myGoodsT()" }) {
			assertTrue(msg, UnityPlayer.messages.contains("SDKLinkUI." + msg));
		}
		assertTrue(dialog.isShowing());
		js.close();
		idle();
		assertFalse(dialog.isShowing());
	}

	/** Two callbacks in a row each reach Unity with their own values; startPromotActivity reaches it too. */
	@Test
	public void bridgeCallsInARowEachReachUnity() throws Exception {
		GameStart.start();
		SdkAPI.showWebPage("8");
		JavaScriptInterface js = (JavaScriptInterface) page().getJavascriptInterface("JavaScriptInterface");
		js.callback("OnFirst", "a");
		js.callback("OnSecond", "b");
		js.startPromotActivity("spring");
		idle();
		assertTrue(UnityPlayer.messages.contains("SDKLinkUI.OnFirst(a)"));
		assertTrue(UnityPlayer.messages.contains("SDKLinkUI.OnSecond(b)"));
		assertTrue(UnityPlayer.messages.contains("SDKLinkUI.StartPromotActivity(spring)"));
	}

	/** The share link carries the game's data as query values: a version name with a space is encoded. */
	@Test
	public void shareLinkEncodesItsValues() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0 beta";
		WeChat.install();
		SdkAPI.showKefu();
		JavaScriptInterface js = (JavaScriptInterface) page().getJavascriptInterface("JavaScriptInterface");
		js.shareWx(false, 0, "一起来玩", "http://games.example:8100/share", "");
		idle();
		SendMessageToWX.Req req = WeChat.lastShare();
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("&version=1.0%20beta&"));
	}

	/** From a page: nickname, notices, installed apps, the browser, and a WeChat share. */
	@Test
	public void pageCallsTheGameCenter() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		SdkAPI.showKefu();
		ShadowWebView web = page();
		assertEquals("http://games.example:8100/bear/index.php?m=Top&a=kefu", web.getLastLoadedUrl());
		JavaScriptInterface js = (JavaScriptInterface) web.getJavascriptInterface("JavaScriptInterface");

		js.updateNickname("网页昵称");
		idle();
		assertEquals("网页昵称", SdkAPI.getNickNameT());

		assertEquals("0", js.isInstall("com.tencent.mm"));
		WeChat.install();
		assertEquals("1", js.isInstall("com.tencent.mm"));

		js.jumpWebPage("http://games.example:8100/news");
		idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://games.example:8100/news?&uid=" + SdkAPI.getUid()));

		js.shareWx(true, 0, "一起来玩", "http://games.example:8100/share", "coin_10");
		idle();
		SendMessageToWX.Req req = WeChat.lastShare();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("一起来玩", req.message.description);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://games.example:8100/share?"));

		js.showDialog("今晚维护");
		ShowInfoDialog notice = Screens.shown(ShowInfoDialog.class);
		assertTrue(Screens.texts(notice).contains("今晚维护"));
	}

	/** The pages the code names no URL for, and the activity page by title: headers carry their data. */
	@Test
	public void otherPagesOpenWithTheirData() throws Exception {
		GameStart.start();
		SdkAPI.showBearActivityPage();
		assertEquals("http://games.example:8100/jmobi/bearActivity.php", page().getLastLoadedUrl());

		SdkAPI.getRankPage("{\"type\":\"week\"}");
		ShadowWebView web = page();
		assertTrue(web.getLastLoadedUrl().startsWith("http://games.example:8100/bear/index.php?m=Rank&a=index&uid=" + SdkAPI.getUid()));
		assertEquals("{\"type\":\"week\"}", web.getLastAdditionalHttpHeaders().get("data"));

		assertFalse(SdkAPI.showActivityPageT("没有的活动"));
		SdkAPI.refreshActivityData(new JSONArray().put(new JSONObject().put("id", "9").put("title", "周末狂欢")
				.put("image", "http://games.example:8100/img/act9.png")).toString());
		assertTrue(Host.waitFor(() -> SdkAPI.showActivityPageT("周末狂欢"), 10000));
		web = page();
		assertTrue(web.getLastLoadedUrl().startsWith("http://games.example:8100/activity/"));
		assertEquals("9", web.getLastAdditionalHttpHeaders().get("id"));
	}
}
