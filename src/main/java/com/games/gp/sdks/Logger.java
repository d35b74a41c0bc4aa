package com.games.gp.sdks;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class Logger {

	private static final String TAG = "GamesSDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void printStackTrace(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
