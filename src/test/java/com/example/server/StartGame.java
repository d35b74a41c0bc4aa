package com.example.server;

import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's start (README): the game Activity, SdkAPI.initAPIT as Unity calls it, every UnitySendMessage printed. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		System.out.println("player " + SdkAPI.getUid() + " \"" + SdkAPI.getNickNameT() + "\" token " + SdkAPI.getToken());
		GameStart.init(activity);
		System.out.println("second start: player " + SdkAPI.getUid());
		System.out.println("messages to Unity:");
		for (String message : UnityPlayer.messages) {
			System.out.println("  " + message);
		}
	}
}
