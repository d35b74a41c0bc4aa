package com.obtalor.PaymentSdkV2;

import android.view.View;

import com.example.server.GameStart;
import com.example.server.Host;
import com.example.server.PaymentServer;
import com.obtalor.PaymentSdkV2.constants.Constants;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the game started, its PaymentCb recording each result as "code [params]". */
public class PaymentGame {

	public static final List<String> results = new CopyOnWriteArrayList<String>();

	/** The game's start (GameStart), the server's spend-limit config applied, the game's PaymentCb set. */
	public static PaymentBaseActivity start() throws Exception {
		PaymentBaseActivity activity = GameStart.start();
		waitLimits();
		nextCharge();
		results.clear();
		PaymentJoy.getInstance(new PaymentCb() {
			@Override
			public void PaymentResult(int resultCode, String[] cbParam) {
				results.add(resultCode + " " + Arrays.toString(cbParam));
			}
		});
		return activity;
	}

	/** Waits until the config PaymentServer holds has reached the SDK (asked at the Activity's onCreate). */
	public static void waitLimits() throws Exception {
		JSONObject l = PaymentServer.limits;
		JSONObject max = l.optJSONObject("max");
		if (!Host.waitFor(() -> PaymentJoy.Severstatus.equals(l.optInt("status") + "")
				&& Constants.curOpen == l.optInt("def") && Constants.curchargeprice == l.optInt("reconfirm")
				&& (max == null || Constants.curToday == max.optInt("CM")), 10000)) {
			throw new AssertionError("spend-limit config not applied");
		}
	}

	/** Waits for the next result. */
	public static String result() throws Exception {
		Host.waitFor(() -> !results.isEmpty(), 10000);
		return results.isEmpty() ? "none" : results.remove(0);
	}

	/** Waits until the SDK takes a new charge (it ignores a second one within a second). */
	public static void nextCharge() throws Exception {
		Host.waitFor(() -> !PaymentJoy.issecond, 5000);
	}

	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Clicks the view a dialog holds in the named field. */
	public static void click(Object owner, String name) throws Exception {
		((View) field(owner, name)).performClick();
	}
}
