/*
 * Provides the abstract base for payment platform adapters, plus static lookups that every adapter
 * shares. build turns a short name into an instance of the class "Platform"+name in this package
 * and points it at that platform's config asset, while the static list getters probe fixed name
 * arrays for matching classes and cache what they find. An instance is driven in order: onCreate
 * stores the Activity in a static field, merges parameters and runs the subclass onCreate on the
 * UI thread; doCharge merges more parameters and runs the subclass pay on the UI thread, which can
 * call getOrderinfo to post an order. The Activity is static and shared by every adapter, so
 * onCreate or setappContext has to run before doCharge, getActivity, getPaymentConfig or
 * hasOrderCheck.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.Logo.LogoConfig;
import com.obtalor.PaymentSdkV2.Logo.LogoManager;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONObject;

public abstract class PlatformAdapter {

	/**
	 * One Activity shared by every adapter instance. doCharge calls runOnUiThread on it directly,
	 * so it must be set before any charge.
	 */
	private static Activity mActivity;
	/**
	 * Property asset read through FAProperty by getChargePrice and getDefaultConfig. init.txt
	 * below is read only by getDefaultConfigInit.
	 */
	private static final String PAYMENT_CONFIG = "payment_res/config.txt";
	private static final String PAYMENT_CONFIG_INIT = "payment_res/init.txt";
	private static ArrayList<String> mSupportPlatform;

	/**
	 * Candidate operator names. Each getter below keeps only the names that have a Platform class
	 * on the classpath, then applies its own filter.
	 */
	private static final String[] mSupportOperatorPlatform = { "CM", "CM130",
			"CM150", "CM26007", "CM28002", "CM26011", "CU", "CU30", "CU40",
			"CT", "CT424", "CT425", "CMMM", "CMMM352", "MM", "CTDM", "UUC",
			"TYDX" };
	private static ArrayList<String> mOperatorPlatform;

	/**
	 * Candidate channel names. getChannelPlatform, getSupportJFPlatform and getSupportPlatform add
	 * every one that has a class, with no operator filter.
	 */
	private static final String[] mSupportchannPlatform = { "360", "MI", "MOT",
			"UC", "BAIDU", "3609028", "ANZHI", "LENOVO", "JINLI", "JINLI1",
			"OPPO", "OPPO1", "YOUKU", "HUAWEI", "VIVO", "VIVO1", "4399",
			"MIWX", "PPS", "MEIZU", "WYYX", "LETV", "CTTV", "SAMSUNG",
			"KUPAI", "YSDK", "NUBIY", "PEPPER", "YIJIE", "LION", "HIS",
			"DOWNJOY", "HISENSE", "LHH", "HTC", "ZHUOYI", "MUZW", "PIPAW",
			"LENOVO1", "HULUXIA", "TT", "LEYOU", "XIAO7", "SOGOU", "BS",
			"WIFI", "CTITV", "MITV", "WS", "HANF", "MIGUTV", "TOUTIAO", "HTA",
			"BMSQ", "WF", "WX", "AIBEI", "DANGBEI", "KUAISHOU","MIDJ", "HUAN", "JIUYAO" };
	private static ArrayList<String> mChannPlatform;

	/**
	 * Probed only by getSupportPlatform, after the operator and channel names.
	 */
	private static final String[] mSupportOtherPlatform = { "UMC", "USECT",
			"VIVOAD", "XINGE", "BIANXIAN", "BIANXIAN1", "BIANXIAN2", "GDTDMP" };

	private static final String[] mSupportAllPlatform = { "CM", "CM150",
			"CM130", "CM26007", "CM26011", "CT", "CT424", "CT425", "CMMM",
			"CMMM352", "MM", "CU", "CU30", "360", "MI", "MIPUSH", "BAIDU",
			"MDO", "MOT", "UUC", "SK", "WX", "CTDM", "UC", "KUGOU", "EXCT",
			"EXCU", "AIBEI", "HUAWEIPUSH", "3609028", "ANZHI", "LENOVO",
			"JINLI", "JINLIAD", "EXCU30", "UUCAD", "OPPO", "YOUKU", "HUAWEI",
			"VIVO", "VIVO1", "SAMSUNG", "UMPAY", "4399", "MIWX", "PPS",
			"CMVD", "CTMG", "TUMPAY", "TYDX", "QQH5", "MEIZU", "WYYX", "CTTV",
			"LETV", "HA", "MIGUDM", "HTA", "MIGUTV", "KUPAI", "WS", "SF",
			"DANGBEI", "YST", "HIS", "COOCAA", "KONKA", "TVLE", "HUAN", "DJDX",
			"WOC", "BDST", "BSTONG", "YSDK", "SOGOU", "UMC", "MIWAN", "USECT",
			"NUBIY", "PEPPER", "YIJIE", "LION", "DOWNJOY", "HISENSE", "LHH",
			"HTC", "ZHUOYI", "MUZW", "PIPAW", "HULUXIA", "TT", "LEYOU",
			"XIAO7", "BS", "CU40", "WIFI", "VIVOAD", "TOUTIAO", "OPPO1", "BMSQ" };

	/**
	 * Copied into orderCheckApps by getSupporOrderCheck.
	 */
	private static final String[] mSupporOrderPlatform={"307","342"};
	private static ArrayList<String> orderCheckApps;
	
	private static ArrayList<String> mCMPlatform;
	private static ArrayList<String> mCMPlatform1;
	private static ArrayList<String> mJFPlatform;
	/**
	 * Parsed once from the charge_price property. If parsing fails it stays null, so the next call
	 * tries again.
	 */
	private static JSONObject mChargePrice;
	/**
	 * Per-platform config cache filled by getPaymentChargeInfo, keyed by the name exactly as the
	 * caller passed it.
	 */
	private static HashMap<String, FAJson> mPaymentConfigMap = new HashMap<String, FAJson>();
	private static Properties mDefaultConfig;
	private static Properties mDefaultConfigInit;
	/**
	 * Set to true only by isOperatorType and never set back to false here. While it is true,
	 * operator lists take every operator class found, whatever its prefix.
	 */
	public static boolean isoperator = false;

	/**
	 * Holds the parameters merged by onCreate and doCharge. Keys are overwritten but never
	 * removed, so values carry over between charges; getOrderinfo reads CHARGE_POINT from it.
	 */
	private HashMap<String, String> mPaymentMap = new HashMap<String, String>();
	/**
	 * Request body built by getOrderinfo. It is not cleared, so keys from earlier params stay in
	 * later orders.
	 */
	private HashMap<String, String> mPaymentOrderMap = new HashMap<String, String>();
	/**
	 * Asset path set by build. Until it is set, getPaymentConfig loads nothing and returns null.
	 */
	private String mPaymentTxt;
	private FAJson mPaymentConfig;

	/**
	 * Raw response of the last order post. getOrderinfo returns it even when the current attempt
	 * failed before posting.
	 */
	public String orderinfo = "";

	/**
	 * Counted per adapter by bindThirdLoginErrorMsg. Only the first three reports are sent.
	 */
	public int errorcount = 0;

	/**
	 * Example: name "MI" loads PlatformMI with config path payment_res/joy_payment_mi.txt. Any
	 * failure, such as a missing class, no usable constructor or a class that is not an adapter,
	 * is printed and caught, and null is returned.
	 */
	public static PlatformAdapter build(String name) {
		PlatformAdapter adapter = null;
		try {
			Class<?> clazz = Class.forName("com.obtalor.PaymentSdkV2.model."
					+ "Platform" + name);
			Object obj = clazz.newInstance();
			adapter = obj instanceof PlatformAdapter ? (PlatformAdapter) obj
					: null;

			adapter.mPaymentTxt = "payment_res/joy_payment_"
					+ name.toLowerCase(Locale.getDefault()) + ".txt";
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return adapter;
	}

	/**
	 * Uses double-checked lazy building, so the list is computed once and class availability is
	 * never re-probed. It keeps names that start with CM, excluding the CMMM names and CM26011; of
	 * the candidates that leaves CM, CM130, CM150, CM26007 and CM28002 if their classes exist.
	 */
	public static ArrayList<String> getCM1SupportPlatform() {
		if (mCMPlatform1 == null) {
			synchronized (PlatformAdapter.class) {
				if (mCMPlatform1 == null) {
					mCMPlatform1 = new ArrayList<String>();
					for (String name : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							if (name.startsWith("CM")
									&& !name.startsWith("CMMM")
									&& !"CM26011".equals(name)) {
								mCMPlatform1.add(name);
							}
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mCMPlatform1;
	}

	/**
	 * Same probing as getCM1SupportPlatform, but it excludes CM, CM28002 and CM130. Of the
	 * candidates only CM150, CM26007 and CM26011 can remain.
	 */
	public static ArrayList<String> getCMSupportPlatform() {
		if (mCMPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mCMPlatform == null) {
					mCMPlatform = new ArrayList<String>();
					for (String name : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							if (name.startsWith("CM")
									&& !name.startsWith("CMMM")
									&& !"CM".equals(name)
									&& !"CM28002".equals(name)
									&& !"CM130".equals(name)) {
								mCMPlatform.add(name);
							}
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mCMPlatform;
	}

	/**
	 * Lists each channel name that has a Platform class, in array order, and builds the list only
	 * once.
	 */
	public static ArrayList<String> getChannelPlatform() {
		if (mChannPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mChannPlatform == null) {
					mChannPlatform = new ArrayList<String>();
					for (String name : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							mChannPlatform.add(name);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mChannPlatform;
	}

	/**
	 * Looks up the charge point as a key in the JSON held by the charge_price property. If the key
	 * is missing, optString gives "". If the property is empty, new JSONObject("") throws,
	 * mChargePrice stays null and "" is returned.
	 */
	public static String getChargePrice(Context context, String chargePoint) {
		if (mChargePrice == null) {
			try {
				String inf = FAProperty.getProperty(context, PAYMENT_CONFIG)
						.getProperty("charge_price", "");
				mChargePrice = new JSONObject(inf);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return mChargePrice != null ? mChargePrice.optString(chargePoint) : "";
	}

	public static String getDefaultConfig(Context context, String key) {
		return getDefaultConfig(context, key, "");
	}

	/**
	 * The property set is cached statically from the first context that loads it. A missing key
	 * gives defVal, and if loading yields null the load is retried on the next call.
	 */
	public static String getDefaultConfig(Context context, String key,
			String defVal) {
		if (mDefaultConfig == null) {
			mDefaultConfig = FAProperty.getProperty(context, PAYMENT_CONFIG);
		}
		return mDefaultConfig != null ? mDefaultConfig.getProperty(key, defVal)
				: defVal;
	}

	/**
	 * Same caching as getDefaultConfig, for init.txt, with "" as the fixed default.
	 */
	public static String getDefaultConfigInit(Context context, String key) {
		if (mDefaultConfigInit == null) {
			mDefaultConfigInit = FAProperty.getProperty(context,
					PAYMENT_CONFIG_INIT);
		}
		return mDefaultConfigInit != null ? mDefaultConfigInit.getProperty(key,
				"") : "";
	}

	/**
	 * Lists each operator name that has a class, with no prefix or isoperator filter.
	 */
	public static ArrayList<String> getOperatorPlatform() {
		if (mOperatorPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mOperatorPlatform == null) {
					mOperatorPlatform = new ArrayList<String>();
					for (String name : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							mOperatorPlatform.add(name);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mOperatorPlatform;
	}

	/**
	 * Example: platform "MI" with chargePoint "5" reads payment_res/joy_payment_mi.txt and returns
	 * the object FAJson finds at "charges.chargePoint_5", or null if there is none. The loaded
	 * file is cached per platform name.
	 */
	public static JSONObject getPaymentChargeInfo(Context ctx, String platform,
			String chargePoint) {
		FAJson config = mPaymentConfigMap.get(platform);
		if (config == null) {
			config = new FAJson(ctx,
					"payment_res/joy_payment_"
							+ platform.toLowerCase(Locale.getDefault()) + ".txt");
			mPaymentConfigMap.put(platform, config);
		}
		return config != null ? config
				.optJSONObject("charges.chargePoint_" + chargePoint) : null;
	}

	/**
	 * Builds the list once from mSupporOrderPlatform; both of its entries pass the check.
	 */
	public static ArrayList<String> getSupporOrderCheck(){
		if (orderCheckApps==null) {
			synchronized (PlatformAdapter.class) {
				if (orderCheckApps == null) {
					orderCheckApps = new ArrayList<String>();
					for (String name : mSupporOrderPlatform) {
						try {
							if (("307".equals(name))||("342".equals(name))) {
								orderCheckApps.add(name);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return orderCheckApps;
	}
	
	/**
	 * Works like getSupportPlatform without the other names and without the operator detection
	 * step. The operator filter therefore uses whatever isoperator and PaymentJoy.mOperatorName
	 * hold at the first call. For example, a prefix of "CU" keeps CU, CU30 and CU40.
	 */
	public static ArrayList<String> getSupportJFPlatform() {
		if (mJFPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mJFPlatform == null) {
					mJFPlatform = new ArrayList<String>();
					for (String name : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							FALog.i("Payment", isoperator+"");
							if (isoperator||name.startsWith(PaymentJoy.mOperatorName)) {
								mJFPlatform.add(name);
							}
						} catch (ClassNotFoundException e) {
						}
					}
					for (String name : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							mJFPlatform.add(name);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mJFPlatform;
	}

	/**
	 * The detection at the top runs on every call, but the list is built only on the first call,
	 * so only the isoperator value at that moment shapes it. Names are appended in a fixed order:
	 * operators, then channels, then the others.
	 */
	public static synchronized ArrayList<String> getSupportPlatform() {
		// Without the CU application class, detect the operator type instead
		try {
			Class<?> clazz = Class
					.forName("com.obtalor.PaymentSdkV2.model.PaymentCUApplication");
			Method method = clazz.getMethod("getAppContext");
			if (method != null) {
				method.invoke(null);
			}
		} catch (Exception e) {
			// Reached when PaymentCUApplication or its static getAppContext is missing, or when
			// the call throws. It may set isoperator before the list is filled.
			isOperatorType(PaymentBaseApplication.getApplication()
					.getBaseContext());
		}
		if (mSupportPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mSupportPlatform == null) {
					mSupportPlatform = new ArrayList<String>();
					for (String name : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							FALog.i("Payment", isoperator+"");
							if (isoperator||name.startsWith(PaymentJoy.mOperatorName)) {
								mSupportPlatform.add(name);
							}
						} catch (ClassNotFoundException e) {
						}
					}
					for (String name : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							mSupportPlatform.add(name);
						} catch (ClassNotFoundException e) {
						}
					}

					for (String name : mSupportOtherPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model."
									+ "Platform" + name);
							mSupportPlatform.add(name);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}
		return mSupportPlatform;
	}

	/**
	 * Reads "supplement" through the static Activity. The result is true only when the trimmed
	 * value is exactly "1".
	 */
	public static boolean hasOrderCheck() {
		String str = PlatformAdapter.getDefaultConfig(PlatformAdapter
				.mActivity, "supplement").trim();

		if (TextUtils.isEmpty(str)) {

		}

		return "1".equals(str);
	}

	/**
	 * Loads joy_logo.chg, builds the logos and shows "begin_logo" only if it is in the map. A
	 * failure while showing it is printed and does not propagate.
	 */
	public static void initLogo(Activity act) {
		LogoConfig.getIntance().loadConfigFile("joy_logo.chg", act);
		LogoManager.initLogos();
		if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
			try {
				LogoManager.getInstance().getLogoMap().get(
						"begin_logo").showLoge(act);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Four listed channel ids switch isoperator on. Any other id leaves the earlier value in
	 * place, so once the flag is true it stays true.
	 */
	public static boolean isOperatorType(Context mContext) {
		parseMobileType(mContext);
		String cid = PaymentJoy.getcid(mContext);

		if (cid.equals("1000000") || cid.equals("2000000")|| cid.equals("0002160")|| cid.equals("0001582")) {
			isoperator = true;
		}
		return isoperator;
	}

	/**
	 * True exactly when getPaymentChargeInfo finds an entry for this platform and charge point.
	 */
	public static boolean isSupportPaymentCharge(Context context,
			String platform, int chargePoint) {
		return getPaymentChargeInfo(context, platform,
				String.valueOf(chargePoint)) != null;
	}

	public static String parseMobileType(Context ctx) {
		return Utils.getOpName(ctx);
	}

	public static void setappContext(Activity act) {
		PlatformAdapter.mActivity = act;
	}

	/**
	 * Posts on a fresh thread with username set to the token, a fixed password "1" and the account
	 * name. The reply is only logged, and errors are printed.
	 */
	public final void bindThirdLoginAccount(final String authtoken,
			final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject();
					obj.put("username", authtoken);
					obj.put("password", "1");
					obj.put("third_account", name);

					Support support = new Support();
					String str = support.post2(
							UrlConfig.URL_BIND_THIRD_LOGIN_ACCOUNT, obj);
					FALog.i("back third account info=" + str);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends login error reports on a background thread, posting only the first three per adapter
	 * instance.
	 */
	public final void bindThirdLoginErrorMsg(final String msg,
			final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					int count;
					// The increment is locked on this adapter so concurrent reports get distinct
					// counts 1, 2, 3 and so on. A count of 4 or more is logged but not posted.
					synchronized (PlatformAdapter.this) {
						count = errorcount = errorcount + 1;
					}

					JSONObject obj = new JSONObject();
					FALog.i("login error msg=" + msg);
					FALog.i("errorcount=" + count);
					obj.put("msg", msg);
					obj.put("third_account", name);

					if (count < 4) {
						Support support = new Support();
						String str = support.post2(
								UrlConfig.URL_BIND_THIRD_LOGIN_ERROR, obj);

						FALog.i("back third error info=" + str);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The merge happens on the calling thread before pay is queued, so pay sees these values in
	 * getPaymentMap.
	 */
	public final void doCharge(HashMap<String, String> paymentParams,
			final PaymentCallback callback) {
		if (paymentParams != null) {
			mPaymentMap.putAll(paymentParams);
		}

		FALog.i("doCharge:" + mPaymentMap.toString());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pay(callback);
			}
		});
	}

	protected void doLoginLogic() {
	}

	/**
	 * Default exit behaviour reports code 103; subclasses override it.
	 */
	public void exitGame(PaymentCallback callback) {
		callback.onCallback(103, "自定义退出", null);
	}

	protected final Activity getActivity() {
		return mActivity;
	}

	/**
	 * Does its network post on the calling thread. Product name and price come from this adapter's
	 * config entry for CHARGE_POINT. Caller params are merged after the standard keys, so they win
	 * on any key that is in both.
	 */
	public final String getOrderinfo(String url, HashMap<String, String> params) {
		try {
			String productId = getPaymentMap().get("CHARGE_POINT");
			JSONObject inf = getPaymentConfig().optJSONObject(
					"charges.chargePoint_" + productId);
			String productName = inf.optString("goodsName");
			String productPrice = inf.optString("goodsPrice");

			mPaymentOrderMap.put("app_id", PaymentJoy.getgameid());
			mPaymentOrderMap.put("channel_id", PaymentJoy.getcid());
			mPaymentOrderMap.put("uid", SdkAPI.getUid());
			mPaymentOrderMap.put("product_id", productId);
			mPaymentOrderMap.put("amount", productPrice);
			mPaymentOrderMap.put("product_detail", productName);

			if (params != null) {
				mPaymentOrderMap.putAll(params);
			}

			FALog.i("mPaymentOrderMap=" + mPaymentOrderMap);

			JSONObject obj = new JSONObject(mPaymentOrderMap);
			// replace rewrites every occurrence, not only the first. For example,
			// ".../order/create" becomes ".../ordernew/create".
			url = url.replace("old-billing.vendor.example", "billing.vendor.example");
			url = url.replace("order", "ordernew");
			FALog.i("url=" + url);
			FALog.i("payJson=" + obj);

			// Order logging starts before the post so that the request is covered.
			PayLogManager.startOrider();
			orderinfo = new Support().post2(url, obj);

			FALog.i("orderinfo=" + orderinfo);

			// Only a status of 1 stores data.orderId in PaymentJoy and PayLogManager. A reply that
			// cannot be parsed is ignored, and the raw text is still returned.
			try {
				JSONObject allinf = new JSONObject(orderinfo);
				if (allinf.getInt("status") == 1) {
					JSONObject allinfo = allinf.getJSONObject("data");

					String orderId = allinfo.getString("orderId");
					PaymentJoy.setorderid(orderId);
					PayLogManager.setOriderId(orderId);

				}
			} catch (Exception e) {
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return orderinfo;
	}

	/**
	 * Loaded lazily, using the shared Activity as context, and cached per instance.
	 */
	protected final FAJson getPaymentConfig() {
		if (mPaymentConfig == null && mPaymentTxt != null) {
			FALog.i("PAYMENT_TXT:" + mPaymentTxt);
			mPaymentConfig = new FAJson(getActivity(), mPaymentTxt);
		}
		return mPaymentConfig;
	}

	protected final HashMap<String, String> getPaymentMap() {
		return mPaymentMap;
	}

	/**
	 * Example: versionName "1.2.3" with versionCode 45 gives "12345". Any failure leaves the
	 * result as "1000".
	 */
	protected final String getVersion() {
		String version = "1000";
		try {
			PackageInfo info = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			int versionCode = info.versionCode;
			String versionName = info.versionName.replace(".", "");
			version = versionName + versionCode;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return version;
	}

	public boolean hasChannelLogin() {
		return false;
	}

	/**
	 * True only when the forcelogin config value is "1" and PaymentJoy.loginControl is also "1".
	 */
	protected boolean isForcelogin() {
		boolean flag = false;
		String control = PlatformAdapter.getDefaultConfig(getActivity(),
				"forcelogin");

		if (control.equals("1")) {
			flag = true;
		}

		if (flag) {
			if (PaymentJoy.loginControl.equals("1")) {
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	public boolean isMusicOn() {
		return true;
	}

	/**
	 * A null config or a missing chargePoint entry returns false.
	 */
	public boolean isSupportCharge(Context context, int chargePoint) {
		FAJson config = getPaymentConfig();
		JSONObject inf = config != null ? config.optJSONObject("charges.chargePoint_"
				+ chargePoint)
				: null;
		return inf != null;
	}

	/**
	 * Default more-games behaviour reports code 103; subclasses override it.
	 */
	public void moreGame(PaymentCallback callback) {
		callback.onCallback(103, "自定义更多游戏", null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onChannelLoginFail() {

	}

	protected void onChannelLoginSuccess() {
	}

	/**
	 * Sets the shared Activity, which every later static and instance call relies on. It then runs
	 * the single-argument onCreate on the UI thread.
	 */
	public final void onCreate(final Activity act, HashMap<String, String> map,
			final PaymentCallback callback) {
		mActivity = act;
		if (map != null) {
			mPaymentMap.putAll(map);
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onCreate(callback);
			}
		});
	}

	/**
	 * Default setup reports code 100 at once; subclasses override it to do their own
	 * initialisation.
	 */
	public void onCreate(PaymentCallback callback) {
		callback.onCallback(100, "初始化成功", null);
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Called on the UI thread from doCharge, with the merged parameters available through
	 * getPaymentMap.
	 */
	protected abstract void pay(PaymentCallback callback);

}
