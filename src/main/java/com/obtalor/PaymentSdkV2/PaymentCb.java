package com.obtalor.PaymentSdkV2;

/**
 * 计费结果回调(游戏实现)
 */
public interface PaymentCb {
	/**
	 * @param resultCode 1 成功, 2 失败
	 * @param cbParam [计费点, 价格, ...]
	 */
	void PaymentResult(int resultCode, String[] cbParam);
}
