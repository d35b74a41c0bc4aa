package com.obtalor.PaymentSdkV2.constants;

public class UrlConfig {
	/** 计费限额配置 */
	public static String URL_INIT_RECHARGE = "http://api.payment.example/pay/initRecharge";
	/** 成功订单上报 */
	public static String URL_SUC_ORDER = "http://api.payment.example/pay/addSucOrder";
	/** 渠道登录账号绑定 */
	public static String URL_BIND_THIRD_LOGIN_ACCOUNT = "http://api.gamecenter.example/user/login";
	/** 渠道登录错误上报 */
	public static String URL_BIND_THIRD_LOGIN_ERROR = "http://api.gamecenter.example/user/loginError";
	/** 获取短信验证码 */
	public static String URL_GET_SMS_CODE = "http://api.payment.example/user/getSmsCode";
	/** 校验短信验证码 */
	public static String URL_VERIFY_SMS_CODE = "http://api.payment.example/user/verifySmsCode";
}
