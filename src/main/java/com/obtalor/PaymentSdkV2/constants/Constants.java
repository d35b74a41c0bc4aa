package com.obtalor.PaymentSdkV2.constants;

/**
 * 计费限额, 默认值在服务器配置(PaymentLimitBiz.initRecharge)到达前放行计费
 */
public class Constants {
	/** 日限额(元) */
	public static int curToday = 100000;
	/** 月限额(元) */
	public static int curMonth = 100000;
	/** 日次数, 达到后需验证码 */
	public static int curNumber = 100000;
	/** 月次数, 达到后需验证码 */
	public static int curLogNumber = 100000;
	/** 日金额, 达到后需验证码 */
	public static int curLogTodayprice = 100000;
	/** 月金额, 达到后需验证码 */
	public static int curLogMonthprice = 100000;
	public static int curLogToday = 100000;
	public static int curLogMonth = 100000;
	/** 单次价格达到后需验证码, 0 不验证 */
	public static int curchargeprice = 0;
	/** 验证码类型, 0 不验证 */
	public static int curOpen = 0;
	/** 今日已计费金额和次数 */
	public static int todayPrice = 0;
	public static int todaynumber = 0;
	/** 服务器日期 yyyy-MM-dd */
	public static String DATATIME = "";
	public static String logjson = "";
}
