package com.obtalor.gamecenter.sdk.offline.config;

/**
 * 服务器配置
 */
public class URLConfig {

	/** 正式服标识, 账号记录文件的后缀 */
	private static final String FLAG = "formal";
	/** 公会服务器 */
	private static final String ALIANCE_ROOT = "http://api.alliance.example/";

	public static String getFlag() {
		return FLAG;
	}

	public static String getAlianceRoot() {
		return ALIANCE_ROOT;
	}
}
