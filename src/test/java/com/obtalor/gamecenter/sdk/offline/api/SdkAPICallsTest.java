package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PlanServer;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.DES;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The account calls and the device/environment calls Unity makes on SdkAPI, after the game's start. */
@RunWith(RobolectricTestRunner.class)
public class SdkAPICallsTest {

	/** The account the server made; a nickname change is kept locally only once the server took it. */
	@Test
	public void accountCalls() throws Exception {
		GameStart.start();
		JSONObject account = new JSONObject(SdkAPI.getAccount());
		assertEquals(SdkAPI.getUid(), account.getString("uid"));
		assertEquals(SdkAPI.getToken(), account.getString("token"));

		assertEquals(1, new JSONObject(SdkAPI.updateNickName("小明")).getInt("status"));
		assertEquals("小明", SdkAPI.getNickNameT());
		SdkAPI.updateUserT("大明", "13800000000", "OnUserUpdated");
		assertTrue(Host.waitFor(() -> UnityPlayer.messages.contains("SDKLinkUI.OnUserUpdated({\"status\":1,\"msg\":\"ok\"})"), 10000));
		assertEquals("大明", SdkAPI.getNickNameT());

		Global.curAccount.token = "expired";
		assertEquals(0, new JSONObject(SdkAPI.updateNickName("小红")).getInt("status"));
		assertEquals("大明", SdkAPI.getNickNameT());
	}

	@Test
	public void deviceAndEnvironmentCalls() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		// a device that does not let the app read its device id (SecurityException, as from Android 10 on)
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		assertEquals(SdkAPI.GetUuid(activity), SdkAPI.GetUuid(activity));
		assertFalse(SdkAPI.GetUuid(activity).isEmpty());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
		assertEquals(SdkAPI.getUid(), new JSONObject(SdkAPI.GetUserData(activity)).getString("uid"));
		assertEquals(SdkAPI.getToken(), new JSONObject(SdkAPI.getBasicWebParams()).getString("token"));
		assertEquals("秘密", new DES("gamecenter").decrypt(SdkAPI.getEncryptionData("秘密")));
		assertTrue(new File(SdkAPI.getCacheFilePath()).isDirectory());
		assertEquals(PlanServer.config.getJSONObject("packs").toString(),
				new JSONObject(SdkAPI.waitForPackList()).getJSONObject("param").toString());

		assertFalse(SdkAPI.isInstall("com.tencent.mm"));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		assertTrue(SdkAPI.isPackageInstalled("com.tencent.mm"));

		assertEquals("", SdkAPI.getGameArchivePath());
		SdkAPI.saveConfig("music", "off");
		assertEquals("off", activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("music", ""));

		SdkAPI.setClipboardStr("邀请码 A1B2");
		assertEquals("邀请码 A1B2", SdkAPI.getClipboardStr());
		SdkAPI.showToastT("你好");
		assertTrue(Host.waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()), 5000));
		SdkAPI.showWifiSettingPage();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
