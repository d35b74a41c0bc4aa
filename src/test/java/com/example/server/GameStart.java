package com.example.server;

import com.obtalor.PaymentSdkV2.PaymentBaseActivity;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

/** Test helper: the game's start as a Unity game does it, against the stand-in servers. */
public class GameStart {

	/** The app id the game passes (the SDK reads its own from the payment config first). */
	public static final int APP_ID = 1001;
	/** The SDKLinkUI method initAPIT answers "1" to. */
	public static final String INIT_CALLBACK = "OnSdkInit";

	/** Starts the stand-in server and the game Activity (a new game process: no game context yet), then init. */
	public static PaymentBaseActivity start() throws Exception {
		StandInServer.start();
		Global.gameContext = null;
		PaymentBaseActivity activity = Robolectric.buildActivity(PaymentBaseActivity.class).setup().get();
		init(activity);
		return activity;
	}

	/** SdkAPI.initAPIT as Unity calls it at start-up; waits until SDKLinkUI gets its answer. */
	public static void init(PaymentBaseActivity activity) throws Exception {
		String answer = "SDKLinkUI." + INIT_CALLBACK + "(1)";
		long before = UnityPlayer.messages.stream().filter(answer::equals).count();
		SdkAPI.initAPIT(activity, APP_ID, INIT_CALLBACK);
		if (!Host.waitFor(() -> UnityPlayer.messages.stream().filter(answer::equals).count() > before, 30000)) {
			throw new AssertionError("no " + answer);
		}
	}
}
