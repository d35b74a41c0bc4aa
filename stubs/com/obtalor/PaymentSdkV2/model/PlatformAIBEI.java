// Stand-in for the AIBEI payment aggregator plug-in (WeChat Pay "WX" and Alipay "ZFB"): not real billing.
// pay() creates the order on the (stand-in) billing server through PlatformAdapter.getOrderinfo,
// records the request, and answers unpaid (code 102; also when no order was made) unless a test's
// own call setPays(true) has set it to pay. No start or setting makes it pay.
package com.obtalor.PaymentSdkV2.model;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PlatformAIBEI extends PlatformAdapter {

	private static final String ORDER_URL = "http://old-billing.vendor.example/aibei/order";

	/** Each payment asked: "pay <payType> <chargePoint> <orderId>". */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static boolean pays = false;

	/** Test only: whether the next payments are paid. */
	public static void setPays(boolean paid) {
		pays = paid;
	}

	@Override
	protected void pay(final PaymentCallback callback) {
		final String point = getPaymentMap().get("CHARGE_POINT");
		final String payType = getPaymentMap().get("PAY_TYPE");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pay_type", payType);
				String orderId = "";
				try {
					orderId = new JSONObject(getOrderinfo(ORDER_URL, params)).getJSONObject("data").getString("orderId");
				} catch (Exception e) {
					e.printStackTrace();
				}
				calls.add("pay " + payType + " " + point + " " + orderId);
				final boolean paid = pays && orderId.length() > 0;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (paid) {
							callback.onCallback(100, "支付成功", point);
						} else {
							callback.onCallback(102, "未支付", point);
						}
					}
				});
			}
		}).start();
	}
}
