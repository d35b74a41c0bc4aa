package com.games.gp.sdks.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.server.GameStart;
import com.example.server.StandInServer;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.PaymentSdkV2.PaymentBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** A game whose ads start with the ad server unreachable and nothing cached (its own JVM: initAd runs once a process). */
@RunWith(RobolectricTestRunner.class)
public class AdDefaultConfigTest {

	@Test
	public void theShippedDefaultConfigServesTheAds() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			AdSDKApiTest.initAd(activity);
			assertEquals("", DataCenter.GetStringFromSp("ad_config_cache_pre", ""));
			assertTrue(AdSDKApi.hasAdType(PushType.Video.value));
			assertEquals("AdObj.OnSuccess(0)", AdSDKApiTest.show(1, "AdObj"));
		} finally {
			StandInServer.start();
		}
	}
}
