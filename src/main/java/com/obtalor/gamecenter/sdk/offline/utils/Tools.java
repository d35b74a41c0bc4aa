package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 广告SDK使用的系统工具
 */
public class Tools {

	/** 打开系统浏览器 */
	public static void callWebBrowser(Context context, String url) {
		startIntent(context, Uri.parse(url), null);
	}

	/** 用指定应用(如应用市场)打开uri, 应用不存在时交给系统选择 */
	public static void startIntent(Context context, Uri uri, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (packageName != null && Utils.isAvilible(context, packageName)) {
				intent.setPackage(packageName);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("Tools", "startIntent " + uri + " " + e);
		}
	}

	public static boolean hasSdCard(Context context) {
		return Utils.hasSdCard(context);
	}

	/** 是否竖屏 */
	public static boolean isPortrait(Context context) {
		return !com.games.gp.sdks.ad.util.Utils.islandspace(context);
	}
}
