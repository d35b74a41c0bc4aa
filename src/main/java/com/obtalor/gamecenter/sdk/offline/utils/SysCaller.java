package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 调用系统/其它应用
 */
public class SysCaller {

	public static boolean isInstall(Context context, String packageName) {
		return Utils.isAvilible(context, packageName);
	}

	/** 打开已安装的应用 */
	public static void openApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Log.i("SysCaller", "openApp no launcher: " + packageName);
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void callWebBrowser(Context context, String url) {
		Tools.callWebBrowser(context, url);
	}
}
