package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.CheckCTDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckIconDialog;
import com.obtalor.PaymentSdkV2.dialog.NEWCheckCodeDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.json.JSONArray;

/**
 * 计费SDK入口(游戏调用)
 */
public class PaymentJoy {
	private static PaymentJoy mInstance = null;
	private static Properties mChaConfig = null;
	/** 已初始化的计费平台 */
	private static HashMap<String, PlatformAdapter> mPlatforms = new LinkedHashMap<String, PlatformAdapter>();

	public static Activity mActivity = null;
	public static Context mContext = null;
	public static PaymentCb mPaymentCb = null;
	public static String Mapid = "0";
	public static String chargeMapid = "0";
	/** 计费进行中, 防止连续点击 */
	public static boolean issecond = false;
	public static int goodsPrice = 0;
	public static String goodsPriceStr = "0";
	public static String goodName = "";
	public static String currentPlatform = "";
	/** 最近一次实际计费的平台 */
	public static String curscPlatform = "";
	/** 服务器限额开关, "0" 不限 */
	public static String Severstatus = "0";
	/** "1" 计费前弹出确认框 */
	public static String mChargeShow = "0";
	/** 本月计费金额, 次数 */
	public static int totalPrice = 0;
	public static int totalnumber = 0;
	public static String mimsi = "";
	public static String mimei = "";
	public static String mOperatorIccid = "";
	/** "CM" "CU" "CT" "NOSIM" */
	public static String mOperatorName = "";
	/** "1" 移动 "2" 电信 "3" 联通 "4" MM */
	public static String mOperator = "1";
	public static String msmsname = "";
	public static String Uid = "";
	public static int ctjf = 0;
	public static JSONArray mCTopen = null;
	public static JSONArray mCUopen = null;
	public static String regtime = "";
	public static String loginControl = "0";
	private static String orderid = "";

	public static PaymentJoy getInstance(PaymentCb cb) {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		mPaymentCb = cb;
		PaymentConfig.getInstance().setCallBack(cb);
		try {
			Uid = SdkAPI.getUid();
		} catch (Throwable e) {
			FALog.e("uid: " + e);
		}
		if (mActivity != null) {
			String name = PaymentLimitBiz.getName();
			totalPrice = PaymentLimitBiz.getInstance(mActivity).getMonthPrice(name);
			totalnumber = PaymentLimitBiz.getInstance(mActivity).getMonthNumber(name);
		}
		return mInstance;
	}

	/**
	 * 运营商计费
	 */
	public static void doCharge(int chargeIndex) {
		FALog.i("doCharge chargeIndex=" + chargeIndex);
		mActivity.runOnUiThread(new PaymentJoyClosure11(chargeIndex));
	}

	/**
	 * 渠道计费, payType "WX" "ZFB"(爱贝) 或渠道
	 */
	public static void doChannelCharge(int chargeIndex, String payType) {
		FALog.i("doChannelCharge chargeIndex=" + chargeIndex + " payType=" + payType);
		mActivity.runOnUiThread(new PaymentJoyClosure12(payType, chargeIndex));
	}

	public static void paysms(int chargeIndex) {
		paysms1(chargeIndex, currentPlatform, "");
	}

	public static void paysms1(int chargeIndex, String platform, String payType) {
		FALog.i("paysms platform=" + platform + " chargeIndex=" + chargeIndex);
		curscPlatform = platform;
		PlatformAdapter adapter = mPlatforms.get(platform);
		if (adapter == null) {
			payFail();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CHARGE_POINT", String.valueOf(chargeIndex));
		map.put("PAY_TYPE", payType);
		adapter.doCharge(map, new PaymentJoy$13(chargeIndex, platform));
	}

	/**
	 * 计费失败的结果 ["1","1","1","1"]
	 */
	static void payFail() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		PaymentConfig.InnerResult(2, list);
	}

	/**
	 * 验证码, 通过后计费
	 */
	public static void showSdkAPICheckCode(final int chargeIndex) {
		CheckCodeListener listener = new CheckCodeListener() {
			@Override
			public void onResult(boolean passed) {
				if (passed) {
					paysms(chargeIndex);
				} else {
					payFail();
				}
			}
		};
		if (Constants.curOpen == 3) {
			new NEWCheckCodeDialog(mContext, listener).show();
		} else if (Constants.curOpen == 4) {
			new CheckCTDialog(mContext, listener).show();
		} else if (Constants.curOpen == 5) {
			new CheckIconDialog(mContext, listener).show();
		} else {
			new CheckCodeDialog(mContext, listener).show();
		}
	}

	/**
	 * 支持该计费点的第一个平台
	 */
	public static String getCurrentPlatform(int chargeIndex) {
		for (String platform : PlatformAdapter.getSupportPlatform()) {
			if (PlatformAdapter.isSupportPaymentCharge(mActivity, platform, chargeIndex)) {
				return platform;
			}
		}
		return "";
	}

	private static String getOperatorType(String operator) {
		for (String platform : PlatformAdapter.getOperatorPlatform()) {
			if (platform.startsWith(operator)) {
				return platform;
			}
		}
		return "";
	}

	public static String getCtType() {
		return getOperatorType("CT");
	}

	public static String getCmType() {
		return getOperatorType("CM");
	}

	public static String getCuType() {
		return getOperatorType("CU");
	}

	private static Context getAppContext() {
		return mActivity != null ? mActivity : PaymentBaseApplication.getApplication();
	}

	private static String getChaConfig(Context context, String key) {
		if (mChaConfig == null || mChaConfig.isEmpty()) {
			mChaConfig = FAProperty.getProperty(context != null ? context : getAppContext(), "cha.chg");
		}
		return mChaConfig.getProperty(key, "");
	}

	/**
	 * 渠道号(assets/cha.chg)
	 */
	public static String getcid(Context context) {
		return getChaConfig(context, "cid");
	}

	public static String getcid() {
		return getcid(getAppContext());
	}

	/**
	 * 游戏id(assets/cha.chg)
	 */
	public static String getgameid(Context context) {
		return getChaConfig(context, "gameid");
	}

	public static String getgameid() {
		return getgameid(getAppContext());
	}

	public static String GetUuid(Context context) {
		return PaymentConfig.GetUuid(context);
	}

	public static void setorderid(String id) {
		orderid = id;
	}

	public static boolean IsHaveInternet(Activity act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 打开/关闭移动数据(系统不允许时无效)
	 */
	public static void setMobileNet(Activity act, boolean enabled) {
		try {
			TelephonyManager manager = (TelephonyManager) act
					.getSystemService(Context.TELEPHONY_SERVICE);
			manager.getClass().getMethod("setDataEnabled", boolean.class).invoke(manager, enabled);
		} catch (Throwable e) {
			FALog.e("setMobileNet: " + e);
		}
	}

	/**
	 * 稍后允许下一次计费
	 */
	public static void waitSecond() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				issecond = false;
			}
		}).start();
	}

	public static void onCreate(final Activity act) {
		mActivity = act;
		mContext = act;
		PaymentConfig.setappContext(act);
		mOperatorName = Utils.getOpName(act);
		mimsi = Utils.getImsi(act);
		mimei = Utils.getImei(act);
		mOperatorIccid = Utils.getIccidi(act);
		mChargeShow = PlatformAdapter.getDefaultConfig(act, "charge_show", "0");
		mPlatforms.clear();
		for (final String name : PlatformAdapter.getSupportPlatform()) {
			PlatformAdapter adapter = PlatformAdapter.build(name);
			if (adapter != null) {
				mPlatforms.put(name, adapter);
				adapter.onCreate(act, null, new PaymentCallback() {
					@Override
					public void onCallback(int code, String msg, Object data) {
						FALog.i("platform " + name + " init: " + code + " " + msg);
					}
				});
			}
		}
		PaymentLimitBiz.getInstance(act).initRecharge();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 礼包列表到达后才知道是否要实名认证
				Utils.waitFunctionContronlParams("showCertification");
				PaymentLimitBiz.getInstance(act).showCertificationDialog();
			}
		}).start();
		PlatformAdapter.initLogo(act);
	}

	public static void onStart() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onStart();
		}
	}

	public static void onResume() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onResume();
		}
	}

	public static void onPause() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onPause();
		}
	}

	public static void onStop() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onStop();
		}
	}

	public static void onRestart() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onRestart();
		}
	}

	public static void onDestroy() {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onNewIntent(intent);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PlatformAdapter adapter : mPlatforms.values()) {
			adapter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
