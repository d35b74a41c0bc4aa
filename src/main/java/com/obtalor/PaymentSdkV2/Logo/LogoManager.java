package com.obtalor.PaymentSdkV2.Logo;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.util.HashMap;
import java.util.Properties;

/**
 * 按LogoConfig生成各logo, 如启动logo "begin_logo"
 */
public class LogoManager {
	private static LogoManager mInstance = null;
	private HashMap<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

	public static LogoManager getInstance() {
		if (mInstance == null) {
			mInstance = new LogoManager();
		}
		return mInstance;
	}

	public static void initLogos() {
		HashMap<String, AbsLogo> logos = new HashMap<String, AbsLogo>();
		Properties config = LogoConfig.getIntance().getConfig();
		for (String name : config.stringPropertyNames()) {
			String[] value = config.getProperty(name).split(",");
			try {
				logos.put(name, new AbsLogo(value[0].trim(), Long.parseLong(value[1].trim())));
			} catch (Throwable e) {
				FALog.e("logo " + name + " error: " + e);
			}
		}
		getInstance().mLogoMap = logos;
	}

	public HashMap<String, AbsLogo> getLogoMap() {
		return mLogoMap;
	}
}
