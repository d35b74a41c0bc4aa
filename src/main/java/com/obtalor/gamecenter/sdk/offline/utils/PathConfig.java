package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import java.io.File;

/**
 * 游戏可用的缓存目录
 */
public class PathConfig {

	public static String PATH_ABCD_CACHE = "";

	public static void init(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		PATH_ABCD_CACHE = dir.getAbsolutePath() + "/";
	}
}
