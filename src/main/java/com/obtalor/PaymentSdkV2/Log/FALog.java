package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.fxlib.util.android.FAProperty;

/**
 * 计费日志, 即游戏中心的日志(i/d/e/initLog)加上无tag的写法
 */
public class FALog extends com.obtalor.gamecenter.sdk.offline.utils.Log {
	private static final String TAG = "Payment";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	/**
	 * 记录移动计费(CM)的渠道号
	 */
	public static void setbankeycm(Context context) {
		i(TAG, "CM=" + FAProperty.getProperty(context, "cha.chg").getProperty("CM", ""));
	}

	/**
	 * 各计费平台的Application初始化完成
	 */
	public static void setCMload() {
		i(TAG, "CM load finish");
	}
}
