/*
 * Holds the server endpoints the SDK calls as string constants, each formed by appending a
 * relative path to SERVER_ROOT when the class is initialized. Related endpoints share path
 * prefixes for push and ad data, accounts, bigbear, logging, mail, ranks and parameters.
 */
package com.games.gp.sdks.ad.util;

/**
 * URL配置
 *
 */
public class URLConfig {
    /**
     * Every URL below is concatenated from this root, so changing it moves all endpoints at once.
     * The root must end with a slash because the paths are appended without one.
     */
    public static final String SERVER_ROOT = "http://api.gamesdk.example/";
    /** 推送 */
    public static final String URL_PUSH_DATA = SERVER_ROOT + "apporder/androidConfigData";// 数据请求
    public static final String URL_SHELL_DATA = SERVER_ROOT + "apporder/gmgADIssue2";
    public static final String URL_GET_CDKEY_GOODS=SERVER_ROOT+"bigbear/getCDKey";//下载cdKey奖品
    public static final String URL_EXIT_DATA = SERVER_ROOT + "apporder/gmgADIssue3";
    public static final String URL_GMG_GAME_INFO = SERVER_ROOT + "apporder/getGmginfo";

    /** 登录*/
    private static final String ACCOUNT_CONTROL = "user/";
    //登录
    public static final String URL_USER_LOGIN=SERVER_ROOT+ACCOUNT_CONTROL+"login";
    //快速注册
    public static final String URL_QUICK_REG=SERVER_ROOT+ACCOUNT_CONTROL+"quickReg";
    //用户数据上报
    public static final String URL_UPDATE_USER=SERVER_ROOT+ACCOUNT_CONTROL+"updateUser";

    /**
     * Prefix for the three URLs that follow; URL_GET_CDKEY_GOODS spells the same segment literally
     * and would not follow a change here.
     */
    private static final String BIG_BEAR_CONTROL = "bigbear/";

    public static final String URL_ADD_RECHARGE_LOG = SERVER_ROOT + BIG_BEAR_CONTROL + "addRechargeLog";
    public static final String URL_GET_PACKS_LIST = SERVER_ROOT + BIG_BEAR_CONTROL + "getPacksList";
    public static final String URL_GET_LOG_INIT = SERVER_ROOT + BIG_BEAR_CONTROL + "getLogInit";

    public static final String URL_LOGGER = SERVER_ROOT + "apporder/addAndroidLog";//日志
    /**
     * 获取游戏内邮件
     */
    public static final String URL_GET_MAIL_LIST = SERVER_ROOT + "game/getMailList";

    public static final String URL_GET_RANK_DATA = SERVER_ROOT + "ranks/getRanks";
    public static final String URL_UPLOAD_RANK_SCORE = SERVER_ROOT + "ranks/setRanks";
    public static final String URL_UPLOAD_USER_RANK_INFO = SERVER_ROOT + "ranks/uploadUserInfo";

    public static final String URL_LT_AD = SERVER_ROOT + "ltad/adUrl";

    public static final String URL_GMA_AD = SERVER_ROOT + "apporder/gmgadissue";

    public static final String URL_GET_ALL_PARAM = SERVER_ROOT + "game/getAllParam";
}
