package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import com.fxlib.util.android.FAProperty;

import java.util.Properties;

/**
 * logo配置(assets/joy_logo.chg): 名称=图片(assets内),显示毫秒
 */
public class LogoConfig {
	private static LogoConfig mInstance = null;
	private Properties mConfig = new Properties();

	public static LogoConfig getIntance() {
		if (mInstance == null) {
			mInstance = new LogoConfig();
		}
		return mInstance;
	}

	public void loadConfigFile(String fileName, Activity act) {
		mConfig = FAProperty.getProperty(act, fileName);
	}

	public Properties getConfig() {
		return mConfig;
	}
}
