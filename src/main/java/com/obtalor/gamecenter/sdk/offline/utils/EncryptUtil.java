package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * 上传给服务器/活动页的数据加密(DES, 密钥"gamecenter")
 */
public class EncryptUtil {

	private static final String KEY = "gamecenter";

	public static String encrypt(String data) {
		try {
			return new DES(KEY).encrypt(data);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
}
