// Stand-in for the China Mobile (CM) operator SMS-billing SDK plug-in: not real billing.
// It records what it is asked; pay() answers unpaid (code 102) unless a test's own call setPays(true)
// has set it to pay. No start or setting makes it pay.
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.content.Intent;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformCM extends PlatformAdapter {

	/** What the platform was told, in order: "onCreateOfApplication", "onResume", "pay 1", ... */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static boolean pays = false;

	/** Test only: whether the next payments are paid. */
	public static void setPays(boolean paid) {
		pays = paid;
	}

	public static void attachBaseContextOfApplication(Context context) {
		calls.add("attachBaseContextOfApplication");
	}

	public static void onCreateOfApplication(Context context) {
		calls.add("onCreateOfApplication");
	}

	@Override
	public void onCreate(PaymentCallback callback) {
		calls.add("onCreate");
		super.onCreate(callback);
	}

	@Override
	public void onStart() {
		calls.add("onStart");
	}

	@Override
	public void onResume() {
		calls.add("onResume");
	}

	@Override
	public void onPause() {
		calls.add("onPause");
	}

	@Override
	public void onStop() {
		calls.add("onStop");
	}

	@Override
	public void onDestroy() {
		calls.add("onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode);
	}

	@Override
	protected void pay(PaymentCallback callback) {
		String point = getPaymentMap().get("CHARGE_POINT");
		calls.add("pay " + point);
		if (pays) {
			callback.onCallback(100, "支付成功", point);
		} else {
			callback.onCallback(102, "未支付", point);
		}
	}
}
