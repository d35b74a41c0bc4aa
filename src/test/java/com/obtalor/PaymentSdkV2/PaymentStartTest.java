package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.server.Host;
import com.example.server.PaymentServer;
import com.example.server.StandInServer;
import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Logo.LogoManager;
import com.obtalor.PaymentSdkV2.model.PlatformCM;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start (PaymentBaseApplication), the game Activity's lifecycle, the start-up logo, the error log. */
@RunWith(RobolectricTestRunner.class)
public class PaymentStartTest {

	/** The Application counts the launch, installs the crash handler and tells the platforms; the Activity's lifecycle reaches them. */
	@Test
	public void appStartAndLifecycleReachThePlatforms() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof PaymentBaseApplication);
		assertTrue(Integer.parseInt(PaymentBaseApplication.Startupnum) >= 1);
		assertEquals(PaymentBaseApplication.Startupnum, PaymentBaseApplication.pre.getString("timenum", ""));
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(PlatformCM.calls.contains("attachBaseContextOfApplication"));
		assertTrue(PlatformCM.calls.contains("onCreateOfApplication"));

		StandInServer.start();
		PlatformCM.calls.clear();
		ActivityController<PaymentBaseActivity> game = Robolectric.buildActivity(PaymentBaseActivity.class).setup();
		game.pause().stop().destroy();
		assertEquals("[onCreate, onStart, onResume, onPause, onStop, onDestroy]", PlatformCM.calls.toString());
	}

	/** joy_logo.chg's begin_logo shows full screen at the game's start and closes after its time. */
	@Test
	public void startUpLogo() throws Exception {
		StandInServer.start();
		Robolectric.buildActivity(PaymentBaseActivity.class).setup();
		assertTrue(LogoManager.getInstance().getLogoMap().containsKey("begin_logo"));
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo.isShowing());
		assertNotNull(((ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertFalse(logo.isShowing());
	}

	/** SdkAPI.recordErrorLog writes the game's error and uploads it with the crashes written before. */
	@Test
	public void recordErrorLogWritesAndUploads() throws Exception {
		StandInServer.start();
		int logs = PaymentServer.errorLogs.size();
		CrashHandler.getInstance().uncaughtException(new Thread("worker"), new IllegalStateException("crashed"));
		SdkAPI.recordErrorLog("NullReferenceException: boom");
		assertTrue(Host.waitFor(() -> PaymentServer.errorLogs.size() > logs, 10000));
		JSONArray sent = PaymentServer.errorLogs.get(logs).getJSONArray("logs");
		assertTrue(sent.toString().contains("crashed"));
		assertTrue(sent.getString(sent.length() - 1).contains("\"UnityError\":\"NullReferenceException: boom\""));
		assertEquals(PaymentJoy.getgameid(), PaymentServer.errorLogs.get(logs).getString("gameid"));
	}
}
