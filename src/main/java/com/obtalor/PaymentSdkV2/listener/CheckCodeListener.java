package com.obtalor.PaymentSdkV2.listener;

/**
 * 对话框结果回调
 */
public interface CheckCodeListener {
	void onResult(boolean flag);
}
