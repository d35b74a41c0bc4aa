/*
 * Holds SDK-wide constant keys, preference file names, relative storage paths and a few mutable
 * static settings. Some paths are fixed at class load from Global.gameContext, while the getters
 * build theirs lazily from SdkAPI.getContext() and cache the prefix on first use.
 */
package com.obtalor.gamecenter.sdk.offline.config;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.HashMap;

public class Constants {
	
	public final static int JAVA_DEVELOPER = 0;
	public final static int UNITY_DEVELOPER = 1;

	public static final String ACTIVITY_AD_FILE = "activity_ad_file";
	public static final String ACTIVITY_AD_KEY = "activity_ad";
	public static final String ACTIVITY_AD_DISCOUNT_KEY = "activity_ad_discount_key";
	
	public static final String INIT_AD_KEY = "init_ad";
	public static final String INIT_AD_FILE = "init_ad_file";
	
	public static final String LOGIN_TYPE_FILE = "login_type_file";
	public static final String LOGIN_APPID_KEY = "login_appid_key";
	public static final String LOGIN_VERSIONCODE_KEY = "login_versioncode_key";
	public static final String LOGIN_CHANNELID_KEY = "login_channelid_key";
	
	public static final String SP_LOGIN_RECORD = "splr";
	public static final String SP_VARIABLE = "spv";
	public static final String SP_KEY_LAST_LOGIN_USERNAME = "spllu";
	public static final String SP_MAIL_FILE = "mail_file";
	public static final String SP_MAIL_KEY = "mail";
	public static final String SP_DELETE_MAIL_ID_KEY = "delete_mail_id";
	
	public static final String USER_SEX_FILE = "user_sex_file";
	public static final String USER_SEX_KEY = "user_sex";
	
	/**
	 * Read during class initialization, so Global.gameContext must be set before any member of
	 * this class is first used, or loading the class fails.
	 */
	public static final String PKG_NAME = Global.gameContext.getPackageName();
	
	private static final String PATH_ROOT = ".joym/" + PKG_NAME;
	private static final String PATH_APP = PATH_ROOT + "/app/";
	private static final String ICON = "icon/";
	/**
	 * Example: for package "com.example.game" this is ".joym/com.example.game/app/icon/", a
	 * relative path with no leading slash.
	 */
	public static final String PATH_APP_ICON = PATH_APP + ICON;
	public static final String PATH_WEB_PAGE = PATH_APP + "webPage/";
	public static final String PATH_AD_PIC = PATH_APP + "pic/";
	
	private static final String PATH_BASE = PATH_ROOT + "/users/";
	public static final String PATH_DOWNLOAD = PATH_BASE + "download/";
	public static final String PATH_SYS_AVATAR = PATH_BASE + "avatar/";
	public static final String PATH_CUSTOMER_AVATAR = PATH_BASE + "customer/";
	public static final String PATH_CONFIG = PATH_BASE + "configs/";
	
	public static int curDeveloperType;
	public static int api = 2;
	/**
	 * -1 is the starting value before any position is assigned.
	 */
	public static int curPosition = -1;
	public static HashMap<Integer, Integer> positionMap = null;
	public static boolean isNeedFrame = true;
	public static String logInitJson = "";
	public static int[] arrLogInit = null;

	public static final String URL_AWARD_DEFAULT_PAGE = "award/shiwu.html";
	public static final String ZIP_AWARD_DEFAULT = "award.zip";
	public static final String URL_LOAD_ERROR = "error/error.html";
	public static final String ZIP_LOAD_ERROR = "error.zip";
	
	private static String mRootPath = "";
	private static String mBasePath = "";
	public static final String RECORD_SUFFIX = ".rd";
	
	/**
	 * The prefix is built once from the SDK context and reused, so later package changes are not
	 * picked up; an empty cache triggers a rebuild.
	 */
	private static String getAppDir(String dirname) {
		if (TextUtils.isEmpty(mRootPath)) {
			mRootPath = ".joym/" + SdkAPI.getContext().getPackageName() + "/app/";
		}
		return mRootPath + dirname;
	}
	
	/**
	 * Same lazy caching as getAppDir, but under the users directory, giving for example
	 * ".joym/<package>/users/download/".
	 */
	private static String getUserDir(String dirname) {
		if (TextUtils.isEmpty(mBasePath)) {
			mBasePath = ".joym/" + SdkAPI.getContext().getPackageName() + "/users/";
		}
		return mBasePath + dirname;
	}
	
	public static String getIconPath() {
		return getAppDir(Constants.ICON);
	}
	
	public static String getWebPagePath() {
		return getAppDir("webPage/");
	}
	
	public static String getDownloadPath() {
		return getUserDir("download/");
	}
	
	/**
	 * The records directory is only available through this getter and has no matching static
	 * constant.
	 */
	public static String getRecordPath() {
		return getUserDir("records/");
	}
}
