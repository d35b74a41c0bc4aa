/*
 * Holds shared string keys and names for SharedPreferences files and entries, asset names, and
 * storage paths built under ".globalmobigame/" plus the app's package name. A few public static
 * fields, such as isNeedFrame, api, logInitJson and arrLogInit, are not final and can be changed
 * at run time by any caller. All path values are computed once, when the class is first loaded.
 */
package com.games.gp.sdks.ad.util;

import com.obtalor.gamecenter.sdk.offline.Global;

public class Constants {

	// 是否需要方框布局
	public static boolean isNeedFrame = true;

	// sp的文件名和key值
	public static final String SP_VARIABLE = "spv";

	public static final String SP_KEY_LAST_LOGIN_USERNAME = "spllu";

	// 最后一次登录信息的sp key
	public static final String SP_LOGIN_RECORD = "splr";

	public static final String SP_TOKEN_RECORD = "sptr";

	public static final String SHOW_AD = "show_ad"; // 首页是否展示广告

	/**
	 * This runs getPackageName during class initialization. Global.gameContext must therefore be
	 * set before Constants is first touched, or a NullPointerException fails the class's
	 * initialization.
	 */
	public final static String PKG_NAME = Global.gameContext.getPackageName();

	// 存放路径
	private final static String VIDEO = "video";

	public static final String SP_KEY_WEBPAGE = "web_page";

	public static final String HOME_PAGE_URL = "home_page_url";

	/**
	 * These paths are not compile-time constants, so they are built at class load in textual
	 * order, after PKG_NAME. For package "com.x.y" this gives ".globalmobigame/com.x.y". It has no
	 * leading slash, so a base directory has to be joined in front of it.
	 */
	private final static String PATH_ROOT = ".globalmobigame/" + PKG_NAME;

	private final static String PATH_BASE = (PATH_ROOT + "/users/");

	private final static String PATH_APP = (PATH_ROOT + "/app/");

	public static final String PATH_APP_ICON = PATH_APP + "icon/";

	/**
	 * This has no trailing slash, unlike PATH_APP_ICON, so a file name needs a "/" before it.
	 * Example: ".globalmobigame/com.x.y/app/video".
	 */
	public static final String PATH_APP_VIDEO = PATH_APP + VIDEO;

	private final static String PIC = "pic/";

	private final static String ICON = "icon/";

	public final static String FILE_INFOS = "file_infos";

	private final static String WEBPAGE = "webPage/";

	public final static String SP_MAIL_FILE = "mail_file";

	public final static String SP_MAIL_KEY = "mail";

	public final static String SP_DELETE_MAIL_ID_KEY = "delete_mail_id";

	public static final String SP_WEBPAGE_FILE = "webpage";

	public final static String INIT_AD_FILE = "init_ad_file";

	public final static String INIT_AD_KEY = "init_ad";

	public final static String ACTIVITY_AD_FILE = "activity_ad_file";

	public final static String ACTIVITY_AD_KEY = "activity_ad";

	public final static String USER_SEX_FILE = "user_sex_file";

	public final static String USER_SEX_KEY = "user_sex";
	public final static String AD_PIC_RESOURCE = "ad_pic_resource";
	public final static String LOGIN_APPID_KEY = "login_appid_key";
	public final static String LOGIN_CHANNELID_KEY = "login_channelid_key";
	public final static String LOGIN_VERSIONCODE_KEY = "login_versioncode_key";
	public final static String LOGIN_TYPE_FILE = "login_type_file";

	// 资源文件夹(assets)
	public final static String ASSETS = "/assets/";

	public final static String AD_PIC_FILE= "adpic";

    // error或者award
    public static final String URL_LOAD_ERROR = "error/error.html";

    // 兑换网址
    public static final String URL_AWARD_DEFAULT_PAGE = "award/shiwu.html";

    // error
    public static final String ZIP_LOAD_ERROR = "error.zip";

    // 兑换的zip
    public static final String ZIP_AWARD_DEFAULT = "award.zip";

    /**
     * These sit under PATH_BASE, for example ".globalmobigame/com.x.y/users/download/"; the
     * app-level paths sit under ".../app/" instead.
     */
    public static final String PATH_DOWNLOAD = PATH_BASE + "download/";

    public static final String PATH_CONFIG = PATH_BASE + "configs/";

    public static final String PATH_RECORD = PATH_BASE + "records/";
    
    public final static String RECORD_SUFFIX = ".rd";

    public static final String PATH_AD_PIC = PATH_APP + PIC;

    public static final String PATH_WEB_PAGE = PATH_APP + WEBPAGE;

    public static final String PARAM_KEYS = "param_key";

	public static final String PARAM_VALUES = "param_values";

	/**
	 * This and the two fields below are mutable shared state with no synchronization; arrLogInit
	 * starts as null, so readers must check for it.
	 */
	public static int api = 2;

	public static String logInitJson = "";

	public static int[] arrLogInit = null;

}
