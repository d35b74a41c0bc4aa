package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.example.server.GameCenterServer;
import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.WeChat;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.models.Mail;
import com.obtalor.gamecenter.sdk.offline.ui.Screens;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/** The game center's own dialogs: mail, notices, start-up ads, the play-time limit. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterDialogsTest {

	/** The mail the server holds is listed unread; opening it marks it read; a deleted one is kept out. */
	@Test
	public void mailIsListedReadAndDeleted() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		HttpClientUtil.postJSON("http://api.game-sdk.example/game/isSendShiWu", new JSONObject().put("type", 1).put("gifts", "钻石x20"));
		SdkAPI.getMailList();
		Mail mail = null;
		for (Mail m : MailBiz.getInstance().mailList) {
			mail = "钻石x20".equals(m.title) ? m : mail;
		}
		try {
			int unread = SdkAPI.getNeverReadMailNum();
			AtomicBoolean closed = new AtomicBoolean();
			SdkAPI.showMailDialog("", () -> closed.set(true));
			MailDialog dialog = Screens.shown(MailDialog.class);

			Screens.tap(dialog, "[未读] 钻石x20");
			assertEquals(unread - 1, SdkAPI.getNeverReadMailNum());
			Screens.tap(dialog, "返回");
			assertTrue(Screens.texts(dialog).contains("[已读] 钻石x20"));

			Screens.tap(dialog, "[已读] 钻石x20");
			Screens.tap(dialog, "删除");
			assertFalse(Screens.texts(dialog).contains("钻石x20"));
			assertTrue(new JSONArray(activity.getSharedPreferences("mail_file", 0).getString("delete_mail_id", "")).toString()
					.contains("{\"id\":" + mail.id + "}"));
			Screens.tap(dialog, "×");
			assertTrue(closed.get());
		} finally {
			// the stand-in server keeps the player's mails for the next tests: take this one away
			HttpClientUtil.postJSON("http://api.game-sdk.example/game/delMailList", new JSONObject().put("ids", String.valueOf(mail.id)));
		}
	}

	/** A notice Unity asks for from its own thread is shown on the UI thread. */
	@Test
	public void noticeFromTheGameThread() throws Exception {
		GameStart.start();
		Thread unity = new Thread(() -> SdkAPI.showDialog("服务器今晚8点维护"));
		unity.start();
		unity.join();
		ShowInfoDialog dialog = Screens.shown(ShowInfoDialog.class);
		assertTrue(Screens.texts(dialog).contains("服务器今晚8点维护"));
		Screens.tap(dialog, "确定");
		assertFalse(dialog.isShowing());
	}

	/** The start-up ads getAllParam delivered: a WeChat ad opens the mini program, another its link; isShowAd drops one. */
	@Test
	public void startUpAds() throws Exception {
		GameCenterServer.config.put("adList", new JSONArray()
				.put(new JSONObject().put("id", 31).put("type", 11).put("title", "小程序有礼").put("image", "").put("url", "wx1234;gh_abc"))
				.put(new JSONObject().put("id", 32).put("type", 1).put("title", "新游戏上线").put("image", "").put("url", "http://games.example:8100/game/new"))
				.put(new JSONObject().put("id", 33).put("type", 1).put("title", "充值礼包").put("pay", 6).put("image", "").put("url", "")));
		try {
			SdkAPI.setPlayerTotalPrice(0);
			PaymentBaseActivity activity = GameStart.start();
			WeChat.install();
			SdkAPI.showInitAd("");
			GameAdNewDialog dialog = Screens.shown(GameAdNewDialog.class);

			Screens.tap(dialog, "小程序有礼");
			String[] launch = WeChat.miniProgramLaunches.get(WeChat.miniProgramLaunches.size() - 1);
			assertEquals("gh_abc", launch[1]);
			assertEquals("wx1234", launch[0]);
			Screens.tap(dialog, "新游戏上线");
			Intent link = shadowOf(activity).getNextStartedActivity();
			assertEquals("http://games.example:8100/game/new", link.getDataString());
			assertFalse("the pay ad waits for a player who paid 6", dialog.isShowing());

			SdkAPI.isShowAd("32", false);
			SdkAPI.setPlayerTotalPrice(6);
			SdkAPI.showInitAd("");
			Dialog again = Screens.shown(GameAdNewDialog.class);
			assertTrue(again != dialog && Screens.texts(again).contains("小程序有礼"));
			Screens.tap(again, "小程序有礼");
			assertTrue(Screens.texts(again).contains("充值礼包"));
			assertFalse(Screens.texts(again).contains("新游戏上线"));
		} finally {
			GameCenterServer.config.put("adList", new JSONArray());
		}
	}

	/** Once the day's play time is spent, the play-time limit dialog shows. */
	@Test
	public void playTimeLimit() throws Exception {
		GameStart.start();
		SharedPreferencesDataManager.savePreventLastPlayTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		SharedPreferencesDataManager.savePreventPlayedTime(120);
		PreventAddiction.initRecordingtime(2);
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.texts(ShadowDialog.getLatestDialog()).contains("防沉迷系统"), 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(dialog).contains("您累计游戏时间已达到2分钟，已经被纳入防沉迷系统，请您立即做适当休息！"));
		Screens.tap(dialog, "确定");
		assertFalse(dialog.isShowing());
	}
}
