package com.example.server;

import com.games.gp.sdks.ad.AdSDKApi;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start (README): the game Activity, then the facades as a Unity game calls them at start-up
 * (SdkAPI.initAPIT, AdSDKApi.initAd, PaymentJoy.getInstance), every UnitySendMessage and callback printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		System.out.println("player " + SdkAPI.getUid() + " \"" + SdkAPI.getNickNameT() + "\" token " + SdkAPI.getToken());
		GameStart.init(activity);
		System.out.println("second start: player " + SdkAPI.getUid());
		AdSDKApi.initAd(activity);
		PaymentJoy.getInstance((code, param) -> System.out.println("PaymentResult " + code + " " + String.join(",", param)));
		Host.waitFor(() -> false, 3000);
		System.out.println("messages to Unity:");
		for (String message : UnityPlayer.messages) {
			System.out.println("  " + message);
		}
	}
}
