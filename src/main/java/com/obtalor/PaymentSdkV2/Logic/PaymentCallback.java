package com.obtalor.PaymentSdkV2.Logic;

/**
 * 计费平台回调, code 100 成功
 */
public interface PaymentCallback {
	void onCallback(int code, String msg, Object data);
}
