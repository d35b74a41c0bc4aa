/*
 * Tracks per-operator charging limits and builds the device description sent with payment
 * requests. A singleton built from a Context keeps the current day and month spending counters in
 * the "price_limit_file" preferences. resJson copies limit values from server or bundled-asset
 * JSON into static fields of Constants and PaymentJoy. getBasicParams turns device, locale,
 * network and signing details into name/value pairs. showCertificationDialog reads a
 * function-control switch and posts a message to a main-looper Handler, which opens either the
 * older or the newer identity-verification dialog.
 */
package com.obtalor.PaymentSdkV2.biz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.dialog.NewCertificationDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.net.PlanNet;
import com.support.utils.Support;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentLimitBiz {
	/**
	 * Holds the day and month counters; checkSpf reopens it from the static context if it is null.
	 */
	private SharedPreferences spf = null;
	public PlanNet net = null;
	/**
	 * The constructor also sets the static context that getBasicParams and the other static
	 * helpers read, so an instance must exist before those are called.
	 */
	public PaymentLimitBiz(Context ctx) {
		context = ctx;

		spf = context.getSharedPreferences("price_limit_file", Context.MODE_PRIVATE);
		net = new PlanNet(ctx);
	}

	public static JSONArray min = null;
	private static PaymentLimitBiz instance = null;
	/**
	 * One static Context is shared by every instance, and each constructor call overwrites it.
	 */
	private static Context context = null;

	/**
	 * Recomputed on every getBasicParams call, so it only holds the last normalised operator name.
	 */
	private static String opName = "";
	private static Activity mactivity = null;

	/**
	 * Returns false when there is no active network, when that network is not connected, or when
	 * any call throws.
	 */
	private boolean IsHaveInternet(Context context) {
		boolean haveInternet = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				haveInternet = true;
			}
		} catch (Throwable e) {

		}
		return haveInternet;
	}

	private void checkSpf() {
		if (spf == null) {
			spf = context.getSharedPreferences("price_limit_file", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 获取基础请求参数
	 * 
	 * @return
	 */
	public static ArrayList<BasicNameValuePair> getBasicParams() {
		return getBasicParams(null);
	}

	/**
	 * lable only prefixes the log lines, so a null label logs as "null". Each call builds a fresh
	 * list, and the same value is sent under several spellings (channelid, channel_id, channelId).
	 */
	public static ArrayList<BasicNameValuePair> getBasicParams(String lable) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("ordertype", PaymentJoy.mOperatorName));
		params.add(new BasicNameValuePair("ram", getTotalMemory(context) + ""));
		params.add(new BasicNameValuePair("android_version", Build.VERSION.RELEASE + ""));
		// If reading the display throws, both screen pairs are left out rather than sent empty.
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			params.add(new BasicNameValuePair("screen_width", String.valueOf(outMetrics.widthPixels)));
			params.add(new BasicNameValuePair("screen_height", String.valueOf(outMetrics.heightPixels)));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("gameid", PaymentJoy.getgameid(context)));
		params.add(new BasicNameValuePair("channelid", PaymentJoy.getcid(context)));
		// A failed read still adds an empty imsi, so the key is always present.
		try {
			params.add(new BasicNameValuePair("imsi", PaymentJoy.mimsi));
		} catch (Throwable e) {
			e.printStackTrace();
			params.add(new BasicNameValuePair("imsi", ""));
		}
		try {
			params.add(new BasicNameValuePair("imei", Utils.getImei(context)));
		} catch (Throwable e) {
			e.printStackTrace();
			params.add(new BasicNameValuePair("imei", ""));
		}
		params.add(new BasicNameValuePair("operator", Utils.getmoperator(context)));
		params.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
		params.add(new BasicNameValuePair("country", Locale.getDefault().getCountry()));
		params.add(new BasicNameValuePair("packageName", context.getPackageName()));
		params.add(new BasicNameValuePair("net_type", getNetType(context) + ""));
		params.add(new BasicNameValuePair("iccid", PaymentJoy.mOperatorIccid));
		params.add(new BasicNameValuePair("uid", PaymentJoy.Uid));
		params.add(new BasicNameValuePair("app_id", PaymentJoy.getgameid(context)));
		params.add(new BasicNameValuePair("channel_id", PaymentJoy.getcid(context)));
		params.add(new BasicNameValuePair("channelId", PaymentJoy.getcid(context)));
		params.add(new BasicNameValuePair("versioncode", FAUtil.getVersionCode(context) + ""));
		params.add(new BasicNameValuePair("versionCode", FAUtil.getVersionCode(context) + ""));
		opName = PaymentJoy.mOperatorName;
		// Operator names that contain CM or NOSIM, or are empty, are normalised. For example
		// "NOSIM" with mOperator "1" becomes "CM", and with mOperator "4" becomes "CMMM". Other
		// names such as "CU…" pass through unchanged.
		if (opName.contains("CM") || opName.contains("NOSIM") || opName.equals("")) {
			if (PaymentJoy.mOperator.equals("4")) {
				opName = "CMMM";
			} else {
				opName = "CM";
			}
		}
		params.add(new BasicNameValuePair("uuid", PaymentJoy.GetUuid(context)));
		params.add(new BasicNameValuePair("opName", opName));
		params.add(new BasicNameValuePair("mobile", Build.MODEL));
		// The sign value is the decimal serial number of the first signing certificate, or empty
		// when it cannot be read.
		params.add(new BasicNameValuePair("sign", getSinging(context)));
		for (BasicNameValuePair p : params) {
			FALog.d("Payment", lable + " ___ " + p.getName() + "_:_" + p.getValue());
		}
		return params;
	}

	private static boolean showCertification = false;
	private static String uuid = "";
	private static int isshowcha = 1;
	/**
	 * Created lazily on the main looper so that the dialogs are built on the UI thread even when
	 * the trigger comes from elsewhere.
	 */
	private Handler mHandler = null;

	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					// The what values are the numeric switch values posted by
					// showCertificationDialog: 1 and 2 open the old dialog, 3 and 4 open the new
					// one, and anything else is ignored.
					switch (msg.what) {
					case 1:
					case 2:
						showCertificationOld();
						break;
					case 3:
					case 4:
						showCertificationNew();
						break;
					default:
						break;
					}
				}
			};
		}
		return mHandler;
	}

	/**
	 * The first call creates the instance; later calls return it and ignore their ctx.
	 */
	public static PaymentLimitBiz getInstance(Context ctx) {
		if (instance == null) {
			instance = new PaymentLimitBiz(ctx);
		}

		return instance;
	}

	/**
	 * Returns the "yyyy-MM" part of Constants.DATATIME and first fills DATATIME with today's date
	 * when it is empty. A value without dashes or without exactly three parts gives "". The
	 * exception path builds year and Time.month instead, where the month counts from zero and is
	 * not padded.
	 */
	private String getMonth() {
		String d = "";
		try {
			if (TextUtils.isEmpty(Constants.DATATIME)) {
				Constants.DATATIME = getdate();
			}

			if (Constants.DATATIME.contains("-")) {
				String ds[] = Constants.DATATIME.split("-");
				if (ds.length == 3) {
					d = ds[0] + "-" + ds[1];
					return d;
				}
			}
		} catch (Throwable e) {
			Time t = new Time();
			t.setToNow();
			d = t.year + "-" + t.month;
		}
		return d;
	}

	/**
	 * Maps PaymentJoy.mOperator to the key prefix used in resJson, treating an empty value as "1".
	 * "2" gives CT and "3" gives CU; other values are decided by the mOperatorName prefix. For
	 * example, mOperator "5" with a name starting "CM" gives "MM". Any exception leaves "CM".
	 */
	public static String getName() {
		String name = "CM";
		try {
			String key = PaymentJoy.mOperator;
			if (TextUtils.isEmpty(key)) {
				key = "1";
			}

			if ("2".equals(key)) {
				name = "CT";
			} else if ("3".equals(key)) {
				name = "CU";
			} else {
				if (PaymentJoy.mOperatorName.startsWith("CM")) {
					if (key.equals("1")) {
						name = "CM";
					} else {
						name = "MM";
					}
				} else if (PaymentJoy.mOperatorName.startsWith("CU")) {
					name = "CU";
				} else if (PaymentJoy.mOperatorName.startsWith("CT")) {
					name = "CT";
				} else {
					name = "CM";
				}
			}

		} catch (Throwable e) {
		}
		return name;
	}

	/**
	 * Returns -1 when no network is active or available, 1 for Wi-Fi and 2 for any other type.
	 */
	public static int getNetType(Context context) {
		int nettype = -1;

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
		} else {
			if (info.getType() != ConnectivityManager.TYPE_WIFI) {
				nettype = 2;
			} else {
				nettype = 1;
			}
		}

		return nettype;
	}

	/**
	 * 获取签名并解析
	 * 
	 * @return
	 */
	public static String getSingInfo(Context context) {
		String singtemp = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// 第二个参数可以获取到程序各种信息，这里我们是要获取签名所以这里传递的是
			// PackageManager.GET_SIGNATURES
			if(pi != null && pi.signatures != null){
				Signature[] signatures = pi.signatures;// 从返回的PackageInfo对象中得到Signature数组，再取得它的第一个元素
				singtemp = parseSignature(signatures[0].toByteArray());
			}
		} catch (Throwable ie) {
			ie.printStackTrace();
		}
		return singtemp;
	}

	private static String getSinging(Context mcontext) {
		return getSingInfo(mcontext);
	}

	/**
	 * The first meminfo line looks like "MemTotal:  2048000 kB". Splitting on whitespace puts the
	 * kB figure at index 1, and dividing by 1024 gives megabytes, here 2000. An IOException
	 * returns 0.
	 */
	private static long getTotalMemory(Context mcontext) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long initial_memory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = firstLine.split("\\s+");

			initial_memory = Integer.valueOf(fields[1]).intValue();// 获得系统总内存，单位是KB

			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory / 1024;
	}

	/**
	 * Uses the "yyyy-MM-dd" shape that getMonth splits and that the day counters compare as their
	 * date key.
	 */
	private String getdate() {
		SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d = new Date();
		return sbf.format(d);
	}

	/**
	 * Applies limits from the bundled asset, then resets DATATIME to the device's date, replacing
	 * any date_time the asset set. The asset is read in one buffer sized by available() and
	 * decoded with the platform charset.
	 */
	private void loadLocalData() {
		try {
			InputStream in = context.getAssets().open("joy_limit.chg");
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			String res = new String(buffer);
			JSONObject json = new JSONObject(res);
			resJson(json);
			Constants.DATATIME = getdate();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any CertificateException yields "".
	 */
	public static String parseSignature(byte[] signature) {
		String singtemp = "";
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			singtemp = cert.getSerialNumber().toString();

		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return singtemp;
	}

	/**
	 * status, reconfirm, def and ctjf are read with getInt, so if one is missing the remaining
	 * fields are skipped. ct and cu are optional and become null when absent. Dates, log settings
	 * and limits are applied only when status is 1.
	 */
	private void resJson(JSONObject json) {
		try {
			String name = getName();
			int status = json.getInt("status");
			PaymentJoy.Severstatus = status + "";
			Constants.curchargeprice = json.getInt("reconfirm");
			Constants.curOpen = json.getInt("def");

			PaymentJoy.mCTopen = json.optJSONArray("ct");

			PaymentJoy.mCUopen = json.optJSONArray("cu");
			PaymentJoy.ctjf = json.getInt("ctjf");
			FALog.i("ctjf" + PaymentJoy.ctjf);
			if (status == 1) {
				if (json.has("date_time")) {
					Constants.DATATIME = json.getString("date_time");
					FALog.i("DATATIME" + Constants.DATATIME);
				}

				if (json.has("reg_time")) {
					PaymentJoy.regtime = json.getString("reg_time");
					FALog.i("DATATIME" + PaymentJoy.regtime);
				}

				if (json.has("log")) {
					Constants.logjson = json.getString("log");
				}

				// Each limit key is the operator name from getName, plain or with a prefix. For
				// name "CU", "M_CU" sets curMonth and "GM_CU" sets curLogMonthprice. Keys that are
				// absent leave the earlier values in place.
				if (json.has("max")) {
					JSONObject max = json.getJSONObject("max");
					if (max.has(name)) {
						Constants.curToday = max.getInt(name);
					}

					if (max.has("M_" + name)) {
						Constants.curMonth = max.getInt("M_" + name);
					}

					if (max.has("C_" + name)) {
						Constants.curNumber = max.getInt("C_" + name);
					}

					if (max.has("MC_" + name)) {
						Constants.curLogNumber = max.getInt("MC_" + name);
					}

					if (max.has("GC_" + name)) {
						Constants.curLogTodayprice = max.getInt("GC_" + name);
					}

					if (max.has("GM_" + name)) {
						Constants.curLogMonthprice = max.getInt("GM_" + name);
					}
				}

				if (json.has("log_max")) {
					JSONObject max = json.getJSONObject("log_max");
					if (max.has(name)) {
						Constants.curLogToday = max.getInt(name);
					}

					if (max.has("M_" + name)) {
						Constants.curLogMonth = max.getInt("M_" + name);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * When the stored "month" matches the current month, the price is added and the count
	 * incremented; for example, 300/2 plus 100 becomes 400/3. Otherwise the new month is stored
	 * and this key restarts at price/1. The "month" marker is shared by all keys.
	 */
	public void addMonthPrice(String key, int price) {
		checkSpf();
		String time = getMonth();
		String spfTime = spf.getString("month", "");
		int spfprice = spf.getInt(key + "_month_price", 0);
		int spfitem = spf.getInt(key + "_month_number", 0);
		SharedPreferences.Editor editor = spf.edit();
		if (spfTime.equals(time)) {
			editor.putInt(key + "_month_price", spfprice + price);
			editor.putInt(key + "_month_number", spfitem + 1);
		} else {
			editor.putString("month", time);
			editor.putInt(key + "_month_price", price);
			editor.putInt(key + "_month_number", 1);
		}
		editor.commit();
	}

	/**
	 * Works like addMonthPrice but uses Constants.DATATIME as the day, so the day follows the
	 * server's date_time whenever one was received.
	 */
	public void addTodayPrice(String key, int price) {
		checkSpf();
		String time = Constants.DATATIME;
		String spfTime = spf.getString("time", "");
		int spfprice = spf.getInt(key + "_today_price", 0);
		int spfitem = spf.getInt(key + "_today_number", 0);
		SharedPreferences.Editor editor = spf.edit();
		if (spfTime.equals(time)) {
			editor.putInt(key + "_today_price", spfprice + price);
			editor.putInt(key + "_today_number", spfitem + 1);
		} else {
			editor.putString("time", time);
			editor.putInt(key + "_today_price", price);
			editor.putInt(key + "_today_number", 1);
		}
		editor.commit();
	}

	/**
	 * Returns 0 when the stored month differs from the current one.
	 */
	public int getMonthNumber(String key) {
		checkSpf();
		int p = 0;
		String time = getMonth();
		String spfTime = spf.getString("month", "");
		if (spfTime.equals(time)) {
			int spfitem = spf.getInt(key + "_month_number", 0);
			p = spfitem;
		}
		return p;
	}

	/**
	 * Returns 0 when the stored month differs from the current one, without resetting anything.
	 */
	public int getMonthPrice(String key) {
		checkSpf();
		int p = 0;
		String time = getMonth();
		String spfTime = spf.getString("month", "");
		if (spfTime.equals(time)) {
			int spfprice = spf.getInt(key + "_month_price", 0);
			p = spfprice;
		}
		return p;
	}

	/**
	 * Returns nothing; it fills Constants.todayPrice and todaynumber instead. On a new day it also
	 * records the date and zeroes the stored values for this key, so the next addTodayPrice
	 * continues from 0.
	 */
	public void getTodayPrice(String key) {
		checkSpf();
		String time = Constants.DATATIME;
		String spfTime = spf.getString("time", "");
		FALog.e("time", time);
		FALog.e("spfTime", spfTime);
		if (spfTime.equals(time)) {

			Constants.todayPrice = spf.getInt(key + "_today_price", 0);
			Constants.todaynumber = spf.getInt(key + "_today_number", 0);
		} else {
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("time", time);
			editor.putInt(key + "_today_price", 0);
			editor.putInt(key + "_today_number", 0);
			editor.commit();
			Constants.todayPrice = 0;
			Constants.todaynumber = 0;
		}
	}

	/**
	 * Runs only when a network is connected. The worker thread applies the response through
	 * resJson and caches the raw JSON under "init_recharge". A result without "status" is ignored.
	 * The static limit fields are therefore written from this background thread.
	 */
	public void initRecharge() {
		final SharedPreferences sp = context.getSharedPreferences("init_recharge_file", Context.MODE_PRIVATE);
		if (IsHaveInternet(context)) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject result = initRecharge1();
						if (result != null && result.has("status")) {
							FALog.i("json：" + result);
							resJson(result);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("init_recharge", result.toString());
							editor.commit();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

	}



	/**
	 * Blocking call: posts {"time":"1"} to URL_INIT_RECHARGE and returns null when the request or
	 * the JSON parsing fails.
	 */
	public JSONObject initRecharge1() {
		JSONObject json = null;
		try {
			String response = "";
			JSONObject object = new JSONObject();
			try {
				object.put("time", "1");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			Support su = new Support();
			response = su.post2(UrlConfig.URL_INIT_RECHARGE, object);

			json = new JSONObject(response);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 检测是否要显示实名认证界面 0-不显示
	 */
	public static SharedPreferences pre = null;

	/**
	 * Any switch value other than "0" sets showCertification, which then stays true until a stored
	 * IDString longer than 10 characters marks the user as verified. Otherwise values 2 and 3 set
	 * isshowcha to 2, and the value is posted as the message code.
	 */
	public void showCertificationDialog() {

		if (pre == null)
			pre = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		String Valuestr = Utils.getFunctionContronlParams("showCertification");
		if (!"0".equals(Valuestr)) {
			showCertification = true;
		}
		if (showCertification) {
			String uName = pre.getString("IDString", "0");
			if (uName.length() > 10) {
				// 用户已认证通过

				showCertification = false;
			} else {
				if (Integer.parseInt(Valuestr) == 2 || Integer.parseInt(Valuestr) == 3) {
					isshowcha = 2;
				}
				// Valuestr must be numeric here. The 100 ms delay posts to the main looper, where
				// getHandler's switch picks the dialog.
				getHandler().sendEmptyMessageDelayed(Integer.parseInt(Valuestr), ALittleHurry_TIME);
			}
		}
	}

	private static long ALittleHurry_TIME = 100;

	/**
	 * Delegates to PlanNet and returns its response string unchanged.
	 */
	public String uploaduseList(String name, String idNumber) {
		return net.uploaduseList(name, idNumber);
	}

	/**
	 * The result listener does nothing. The dialog uses the static context and the isshowcha value
	 * set before posting.
	 */
	private void showCertificationOld() {
		// 旧认证界面
		CertificationDialog certification = new CertificationDialog(context, isshowcha, "", new CheckCodeListener() {
			@Override
			public void onResult(boolean flag) {
			}
		});
		certification.show();
	}

	private void showCertificationNew() {
		// 新认证界面
		NewCertificationDialog certification = new NewCertificationDialog(context, isshowcha, "",
				new CheckCodeListener() {
					@Override
					public void onResult(boolean flag) {
					}
				});
		certification.show();
	}
}
