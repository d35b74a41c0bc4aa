package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import org.json.JSONObject;

/**
 * 计费过程日志: 一次计费(会话), 下单, 订单号
 */
public class PayLogManager {
	private static JSONObject mSession = new JSONObject();

	public static void startSession(Context context, int chargeIndex, String price, String platform) {
		mSession = new JSONObject();
		put("chargeIndex", chargeIndex + "");
		put("price", price);
		put("platform", platform);
		put("start_time", System.currentTimeMillis() + "");
	}

	public static void startOrider() {
		put("order_time", System.currentTimeMillis() + "");
	}

	public static void setOriderId(String orderId) {
		put("order_id", orderId);
	}

	private static void put(String key, String value) {
		try {
			mSession.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FALog.i("PayLog", mSession.toString());
	}
}
