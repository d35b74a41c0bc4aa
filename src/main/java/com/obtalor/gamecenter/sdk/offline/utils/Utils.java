/*
 * Static helpers for an Android offline game SDK: they derive a device UUID and cache it in
 * SharedPreferences, read SIM and device identifiers, classify the carrier, and unpack and open
 * local web pages. They also handle toasts, memory and package checks, WeChat mini program
 * launches, an order JSON file and a shared listeners file. The telephony getters share static
 * fields that initTelephoneManager fills lazily. GetUuid and GetUuidWithoutCreate share mUUID and
 * a preference key built from the channel id. The three order methods share orderPath inside the
 * app's files directory. Many methods catch their own exceptions and return "", -1, 0 or null
 * instead.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.opcard.SimCardHelper;
import com.support.utils.Support;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Utils {
	
	/**
	 * Tri-state cache for isSendTestLog: -1 means not checked yet, 0 means false, 1 means true;
	 * once set, the check is not repeated in this process.
	 */
	private static int log_Flag = -1;
	
	/**
	 * Holds "CM", "CU", "CT" or "NOSIM"; getOpName reuses only the first three, so "NOSIM" is
	 * worked out again on each call.
	 */
	private static String mOperatorName = ""; // 运营商名称

	/**
	 * This and the next five fields are all filled together by initTelephoneManager; they hold
	 * null when TelephonyManager returns null and "" when its call throws.
	 */
	private static String mimsi = ""; // 移动/联通 SIM卡ID（IMSI）
	private static String mimei = ""; // 手机硬件ID（IMEI）  设备序列号（与设备一一对应，恢复出厂设置不会改变）
	private static String  mOperatorIccid = "";//  ICCID  SIM卡ID
	
	private static String moperator= ""; //operator
	private static String mLine1Number= ""; //LineNumber
	private static String mNetworkOperator= "";//NetworkOperator
	
	/**
	 * chanid and gameid are fetched from PaymentJoy once and kept after the first non-empty
	 * result.
	 */
	private static String chanid = ""; //游戏chanid
	
	private static String gameid="";
	
	/**
	 * In-memory UUID shared by GetUuid and GetUuidWithoutCreate; once non-empty, GetUuid returns
	 * it without touching preferences.
	 */
	private static String mUUID = "";
	
	/**
	 * File name resolved against ctx.getFilesDir() by addOrderInfo, getOrderInfo and
	 * clearOrderInfo.
	 */
	private static String orderPath = "orderinfo.txt";
	
	/**
	 * Builds a UUID whose high 64 bits are the ANDROID_ID hash and whose low bits mix the device
	 * id hash (shifted up 32) with the SIM serial hash. A null value becomes the text "null"
	 * through concatenation, and any exception gives "".
	 */
	public synchronized static String GetOldUuid(Context ctx) {
		String uuid = "";
		try {
			final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""+ Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
		} catch (final Exception ex) {
		}

		return uuid;
	}

	/**
	 * Lookup-only form of GetUuid: it tries the channel key first, then the legacy "__key___"
	 * entry, and never generates a new value. It always rereads preferences, overwrites mUUID even
	 * with "", and returns "" when neither entry exists.
	 */
	public synchronized static String GetUuidWithoutCreate(Context ctx){
		String uuid = "";
		if (ctx == null) {
			return uuid;
		}

		String channelid = SdkAPI.getChannelId();
		// With a null channel id, concatenation gives the key "null__key___", so a missing id
		// still maps to one fixed entry.
		String key = channelid + "__key___";
		mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
		if(!"".equals(mUUID)){
			Log.i("Unity","从缓存中读取到新uuid:"+mUUID);
			return mUUID;
		}

		mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString("__key___", "");
		if(!"".equals(mUUID)){
			Log.i("Unity","从缓存中读取到UUID:"+mUUID);
			// Copying the legacy value under the channel key makes the next lookup succeed at the
			// first step.
			ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, mUUID).commit();
			return mUUID;
		}

		return uuid;
	}

	/**
	 * Resolution order is memory cache, channel-keyed preference, legacy preference, then
	 * generation. A generated UUID is committed under the channel key and kept in mUUID, so later
	 * calls return it from the first step.
	 */
	public synchronized static String GetUuid(Context ctx) {
		String uuid = "";
		if(!"".equals(mUUID)){
			return mUUID;
		}
		if (ctx == null) {
			return uuid;
		}

		//#1 按渠道缓存的uuid
		String channelid = String.valueOf(SdkAPI.getChannelId());
		String key = channelid + "__key___";
		String value = "";
		mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
		if(!"".equals(mUUID)){
			Log.i("Unity","从缓存中读取到新uuid:"+mUUID);
			return mUUID;
		}

		//#2 兼容老uuid
		mUUID = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString("__key___", "");
		if(!"".equals(mUUID)){
			Log.i("Unity","从缓存中读取到UUID:"+mUUID);
			ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, mUUID).commit();
			return mUUID;
		}

		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial;
			// Custom GUID persisted through RecordUtil under "spv_info"/"abc_124"; when present it
			// replaces the device id as a seed.
			String spGuid = RecordUtil.readRecord(ctx, "spv_info", "abc_124");

			// 没有自定义GUID但有登录记录时，按老用户规则生成uuid
			boolean isSpguidNull = TextUtils.isEmpty(spGuid);
			boolean isUserLogined = false;
			if(AccountBiz.getInstance().getLastLoginRecord() != null) {
				isUserLogined = true;
			}

			// Only when no custom GUID exists and a login record does is the device-based seed
			// used; every other case goes through the random GUID branch.
			if (isSpguidNull && isUserLogined) {
				String deviceId = null, simSerial = null;
				try {
					deviceId = tm.getDeviceId();
					simSerial = tm.getSimSerialNumber();
				} catch (SecurityException e) {
					// 无权读取设备号时按取不到(null)处理
				}
				// When the permission is denied, both values stay null and become the text "null",
				// so the seed is still fixed across calls.
				tmDevice = "" + deviceId;
				tmSerial = "" + simSerial;
				// Old users get the SIM serial as the low seed, which matches the seed GetOldUuid
				// uses; new users get the channel id.
				if(checkIsOldUser(ctx)){
					Log.i("Unity", "老用户-uuid");
					value = "" + simSerial;
				}else{
					Log.i("Unity", "新用户-uuid");
					value = SdkAPI.getChannelId();
				}
			}else{
				if (isSpguidNull) {
					// A random UUID with hyphens removed gives 32 hex characters; writing it back
					// lets later generations reuse the same seed.
					spGuid = UUID.randomUUID().toString().replace("-", "");
					RecordUtil.writeRecord(ctx, "spv_info", "abc_124", spGuid);
					Log.i("Unity", "生成自定义GUID:" + spGuid);
				} else {
					Log.i("Unity", "读取到自定义GUID:" + spGuid);
				}

				tmDevice = spGuid;
				value = SdkAPI.getChannelId();
			}

			final String devId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Example: if tmDevice hashes to 1 and value hashes to 2, the low 64 bits are
			// 0x0000000100000002, and the high 64 bits come from the ANDROID_ID hash.
			UUID deviceUuid = new UUID(devId.hashCode(), ((long) tmDevice.hashCode() << 32) | value.hashCode());
			uuid = deviceUuid.toString();
			// commit() writes synchronously, so the value is on disk before mUUID is set and
			// returned.
			ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, uuid).commit();
			mUUID = uuid;
		} catch (final Exception ex) {
			// mUUID was left "" by the legacy lookup above, so after a failure the next call tries
			// generation again.
			uuid = "";
		}
		return uuid;
	}

	/**
	 * The decision is cached in the "old_user" record, so the directory scan runs only while that
	 * record is empty. Files are checked in listFiles order: a name containing "old_user" means
	 * new, and the first name not starting with "spv_" means old. For example, [spv_info,
	 * game.dat] gives "1" and [old_user, game.dat] gives "0".
	 */
	private static boolean checkIsOldUser(Context context) {
		boolean isOldUser = false;

		try {
			String is_old_user = RecordUtil.readRecord(context, "old_user", "is_old_user");
			Log.e("Unity", "isOldUser : " + is_old_user);
			if (TextUtils.isEmpty(is_old_user)) {
				String filepath = Environment.getExternalStorageDirectory() + "/" + Constants.getRecordPath();
				File f = new File(filepath);
				File[] list;
				if (!f.exists()) {
					is_old_user = "0";
				} else {
					list = f.listFiles();
					if (null != list && list.length != 0) {
						int i = 0;
						while (true) {
							if (i < list.length) {
								if (list[i].getName().contains("old_user")) {
									is_old_user = "0";
									break;
								}

								if (!list[i].getName().startsWith("spv_")) {
									is_old_user = "1";
									Log.d("Unity", list[i].getName());
									break;
								}

								++i;
								continue;
							}

							break;
						}
					} else {
						is_old_user = "0";
					}
				}
			}

			// If the directory holds only "spv_" files, the loop ends without a verdict and the
			// user counts as new.
			if (TextUtils.isEmpty(is_old_user)) {
				is_old_user = "0";
			}

			Log.e("Unity", "is_old_user : " + is_old_user);
			// The verdict is written even when it came from the record, so the record always ends
			// up holding "0" or "1".
			RecordUtil.writeRecord(context, "old_user", "is_old_user", is_old_user);
			if ("1".equals(is_old_user)) {
				isOldUser = true;
				Log.i("Unity", "c老用户-uuid");
			} else {
				Log.i("Unity", "c新用户-uuid");
			}
		} catch (Exception e) {
			Log.e("Unity", e.getMessage());
		}

		return isOldUser;
	}

	/**
	 * The result is cached unless it is "" or "NOSIM", so a device without a SIM is checked again
	 * on each call.
	 */
	public static String getOpName(Context ctx) {
		if (!"".equals(mOperatorName) && !"NOSIM".equals(mOperatorName)) {
			return mOperatorName;
		} else {
			try {
				Utils.initTelephoneManager(ctx);
				// Nulls are turned into "" so the next check can treat a missing IMSI as "NOSIM".
				if ((mimsi == null) && (mOperatorIccid == null)) {
					mimsi = "";
				}
				// The IMSI starts with MCC 460 plus a two-digit MNC; each group of prefixes maps
				// to one label, and any other non-empty IMSI falls to "CM".
				if ((mimsi == null) || ("".equals(mimsi))) {
					mOperatorName = "NOSIM";
				} else if ((mimsi.startsWith("46000"))
						|| (mimsi.startsWith("46002"))
						|| (mimsi.startsWith("46007"))) {
					mOperatorName = "CM";
				} else if ((mimsi.startsWith("46001"))
						|| (mimsi.startsWith("46006"))) {
					mOperatorName = "CU";
				} else if ((mimsi.startsWith("46003"))
						|| (mimsi.startsWith("46005"))
						|| (mimsi.startsWith("46011"))) {
					mOperatorName = "CT";
				} else {
					mOperatorName = "CM";
				}
				// The helper's code "1", "2" or "3" maps to CM, CU or CT and replaces the value
				// worked out from the IMSI; any other code gives NOSIM. A null code throws on
				// equals and is handled by the catch.
				String operator = SimCardHelper.getOperator(ctx);
				if (operator.equals("1")) {
					mOperatorName = "CM";
				} else if (operator.equals("2")) {
					mOperatorName = "CU";
				} else if (operator.equals("3")) {
					mOperatorName = "CT";
				} else {
					mOperatorName = "NOSIM";
				}
			} catch (Throwable e) {
				e.printStackTrace();
				mOperatorName = "NOSIM";
				// Clearing the cached IMSI and ICCID makes the getters below query
				// TelephonyManager again on their next call.
				Utils.mimsi = "";
				Utils.mOperatorIccid = "";
			}
			return mOperatorName;
		}

	}

	/**
	 * These six getters call initTelephoneManager only while their own field is null or empty; one
	 * call refreshes all six fields at once.
	 */
	public static String getImei(Context ctx) {
		if (TextUtils.isEmpty(mimei))
			Utils.initTelephoneManager(ctx);
		return mimei;
	}

	public static String getImsi(Context ctx) {
		if (TextUtils.isEmpty(mimsi))
			Utils.initTelephoneManager(ctx);
		return mimsi;
	}

	public static String getIccidi(Context ctx) {
		if (TextUtils.isEmpty(mOperatorIccid))
			Utils.initTelephoneManager(ctx);
		return mOperatorIccid;
	}
	
	public static String getmoperator(Context ctx) {
		if (TextUtils.isEmpty(moperator))
			Utils.initTelephoneManager(ctx);
		return moperator;
	}
	
	public static String getLine1Number(Context ctx) {
		if (TextUtils.isEmpty(mLine1Number))
			Utils.initTelephoneManager(ctx);
		return mLine1Number;
	}
	
	public static String getNetworkOperator(Context ctx) {
		if (TextUtils.isEmpty(mNetworkOperator))
			Utils.initTelephoneManager(ctx);
		return mNetworkOperator;
	}

	/**
	 * Returns -1 when the package lookup throws.
	 */
	public static final int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int versionCode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return versionCode;
	}

	/**
	 * Returns "" when the lookup throws; versionName itself may also be null.
	 */
	public static final String getVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		String version = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = pi.versionName;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return version;
	}

	/**
	 * The context is not used; only fully mounted storage counts, so a read-only mount returns
	 * false.
	 */
	public static final boolean hasSdCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * getIdentifier returns 0 when no resource with that name and type exists; getLayout and
	 * getDrawable behave the same way.
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Each getter has its own try, so a SecurityException on one (for example getDeviceId without
	 * permission) sets only that field to "". The outer catch covers a null context or manager and
	 * leaves every field unchanged.
	 */
	public static void initTelephoneManager(Context ctx) {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				Utils.mimsi = mTelephonyMgr.getSubscriberId();
			} catch (Exception e) {
				Utils.mimsi = "";
			}
			try {
				Utils.mimei = mTelephonyMgr.getDeviceId();
			} catch (Exception e) {
				Utils.mimei = "";
			}
			try {
				Utils.mOperatorIccid = mTelephonyMgr.getSimSerialNumber();
			} catch (Exception e) {
				Utils.mOperatorIccid = "";
			}
			try {
				Utils.moperator = mTelephonyMgr.getSimOperator();
			} catch (Exception e) {
				Utils.moperator = "";
			}
			try {
				Utils.mLine1Number = mTelephonyMgr.getLine1Number();
			} catch (Exception e) {
				Utils.mLine1Number = "";
			}
			try {
				Utils.mNetworkOperator = mTelephonyMgr.getNetworkOperator();
			} catch (Exception e) {
				Utils.mNetworkOperator = "";
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * The Constants path is prefixed with the external storage root when media is mounted,
	 * otherwise with the app's data directory. No separator is added before the page name in the
	 * callers, so the Constants value must end in "/".
	 */
	public static String getWebPagePath(Context context) {
		String webPagePath;
		webPagePath = Constants.getWebPagePath();
		if(hasSdCard(context)){
			webPagePath = Environment.getExternalStorageDirectory().getPath() + "/" +webPagePath;
		}else{
			webPagePath = "/data/data/" + context.getPackageName() +"/"+ webPagePath;
		}

		return webPagePath;
	}

	/**
	 * The archive is unpacked over the page directory when the page file is missing or
	 * isForceUpdate is set; the WebView then loads the local file.
	 */
	public static void openWebPage(Context context, WebView webview, String srcPath, String webPageName, boolean isForceUpdate){
		String webPagePath = getWebPagePath(context);
		String webViewUrl = webPagePath + webPageName;
		File file = new File(webViewUrl);

		if(!file.exists() || isForceUpdate){
			FileUtil.unZip(context,srcPath,getWebPagePath(context));
			Log.d("debug","unpkg "+srcPath);
		}
		webview.loadUrl("file:///" + webViewUrl);
	}

	public static String getLocalUrl(Context context, String srcPath, String webPageName, boolean isForceUpdate){
		String localUrl = getWebPagePath(context) + webPageName;
		File file = new File(localUrl);
		if(!file.exists() || isForceUpdate){
			FileUtil.unZip(context,srcPath,getWebPagePath(context));
		}
		return "file://" + localUrl;
	}

	/**
	 * The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap captureScreenWindow(View v) {
		v.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		c.setBitmap(bmp);
		v.draw(c);
		v.setDrawingCacheEnabled(false);
		return bmp;
	}


	public static void showToast(final Context context,final String msg){

		// Toasts must be shown on the main thread, so other threads repost this call to the main
		// looper 1 ms later, and the repeated call then takes the direct path.
		if(Thread.currentThread() != Looper.getMainLooper().getThread()){
			final Runnable run = new Runnable(){
				@Override
				public void run() {
					showToast(context,msg);
				}

			};
			new Handler(Looper.getMainLooper())
					.postDelayed(run, 1);
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context ct) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo net = connectivityManager.getActiveNetworkInfo();
			// A network counts only when it is active, connected and in state CONNECTED; a null
			// ConnectivityManager also gives false.
			if ((net != null && net.isConnected() && net.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}

	public static void hideBottomUIMenu(Window window) {
		try {
			// API 12 to 18 can only hide the navigation bar; from API 19, IMMERSIVE_STICKY keeps
			// both bars hidden after a user swipe. API 11 and lower is left unchanged.
			if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
				View v = window.getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else if (Build.VERSION.SDK_INT >= 19) {
				//for new api versions.
				View decorView = window.getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(uiOptions);
			}
		} catch (Exception e) {

		}
	}

	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Formats the available bytes as a readable size string, such as "1.20 GB".
		return Formatter.formatFileSize(context, mi.availMem);
	}

	public static long getTotalMemory(Context context) {
		long totalSize = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// The first line of /proc/meminfo looks like "MemTotal: 3809568 kB"; splitting on
			// whitespace gives the kB value at index 1, and dividing by 1024 gives 3720 MB.
			totalSize = Integer.parseInt(reader.readLine().split("\\s+")[1]);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException leaves totalSize at 0, so the method returns 0.
		return totalSize / 1024;

	}

	/**
	 * Linear check of the installed package list; it returns false when getInstalledPackages
	 * returns null.
	 */
	public static boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> pName = new ArrayList<>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * appId must have the form "<wechat app id>;<mini program id>", using either an ASCII or a
	 * full-width semicolon. For example, "wxabc;gh_1" gives wxappid "wxabc" and programid "gh_1".
	 * An empty value, a missing separator or WeChat not being installed stops the call early.
	 */
	public static void gotoWechatProgram(Context context, String appId){

		if("".equals(appId)){
			Toast.makeText(context,"微信appid为空",Toast.LENGTH_SHORT).show();
			return;
		}

		if(!appId.contains("；") && !appId.contains(";")){
			Toast.makeText(context,"微信appid异常",Toast.LENGTH_SHORT).show();
			return;
		}

		if(!Utils.isAvilible(context,"com.tencent.mm")){
			Log.i("SdkAPI", "请先安装微信");
			return;
		}

		String wxappid = "";
		String programid = "";
		// The ASCII separator is checked first, so a string that contains both kinds is split on
		// ";".
		if(appId.contains(";")){
			wxappid = appId.split(";")[0];
			// The limit -1 keeps a trailing empty field, so "wxabc;" gives programid "" instead of
			// throwing ArrayIndexOutOfBoundsException.
			programid = appId.split(";", -1)[1];
		}else if(appId.contains("；")){
			wxappid = appId.split("；")[0];
			programid = appId.split("；", -1)[1];
		}

		Log.i("SdkAPI", "wxappid ="+wxappid);
		Log.i("SdkAPI", "programid ="+programid);

		try {
			// If the WeChat SDK classes are missing, this throws ClassNotFoundException and the
			// catch shows a toast.
			Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
			// The API object is created from Global.gameContext, not from the context parameter.
			IWXAPI api = WXAPIFactory.createWXAPI(Global.gameContext,wxappid);
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = programid; // 填小程序原始id
			req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版，0为正式版
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,"未打入微信资源",Toast.LENGTH_SHORT).show();
		}

	}

	public static DisplayMetrics getDisplayMetrics(Context c) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Each character is drawn uniformly from 36 lowercase letters and digits; a length of 0 or
	 * less returns "".
	 */
	public static String getRandomString(int length) { //length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Enabled only when a key file exists at a hidden path under storage. Its content is decrypted
	 * with a fixed key, and the result is the key that decrypts the built-in relative path; the
	 * flag becomes 1 only if that second file exists.
	 */
	public static boolean isSendTestLog(){
		if(log_Flag >= 0){
			return log_Flag == 1;
		}

		String filepath = "";
		try{
			// Setting 0 before the work means a missing file or any exception caches false for the
			// rest of the process.
			log_Flag = 0;
			if(hasSdCard(Global.gameContext)){
				filepath = Environment.getExternalStorageDirectory().getPath()+"/";
			}else{
				filepath = "/data/data/";
			}
			String key = FileUtil.readFile(new File(filepath + ".aa/aa/aa/aaa.txt"));
			if(TextUtils.isEmpty(key)){
				log_Flag = 0;
				return false;
			}
			key = new DES("gamecenter").decrypt(key);
			DES des = new DES(key);
			filepath += des.decrypt("tc7xIMo5aX+uV+KhikNcPQPOzdm4MLc5");
			Log.e("Unity", "path = " + filepath);
			if(new File(filepath).exists()){
				log_Flag = 1;
				return true;
			}
		}catch (Exception e){
			log_Flag = 0;
			Log.e("Unity", e.getMessage());
		}
		return false;
	}


	/**
	 * Posts the JSON to the URL through Support.post2 and returns its response string unchanged.
	 */
	public static String uploadparams(String url,JSONObject parms){
		Support support= new Support();
		return support.post2(url, parms);

	}
	
	/**
	 * An exception leaves the cached value in place, so the method may return "".
	 */
	public static String getChannelId(Context ctx) {
		try {
			if (TextUtils.isEmpty(chanid))
				chanid = PaymentJoy.getcid(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chanid;
	}

	
	public static String getAppId(Context ctx) {
		try {
			if (TextUtils.isEmpty(gameid))
				gameid = PaymentJoy.getgameid(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameid;
	}

	
	/**
	 * Only runs when the game id is "307". It reads the existing JSON (or starts a new one when
	 * the file is missing or unreadable), puts the pair, and rewrites the file, so an existing key
	 * is replaced.
	 */
	public static void addOrderInfo(Context ctx,  String key, String value) {
		if("307".equals(PaymentJoy.getgameid())){
			String dir = ctx.getFilesDir().getAbsolutePath();
			
			File fdir = new File(dir);
			if (!fdir.exists()) {
				fdir.mkdirs();
			}
			try {
				JSONObject json_order_info = FileUtil.readJSONObject(new File(fdir, orderPath));
				if (null == json_order_info) {
					json_order_info = new JSONObject();
				}
				json_order_info.put(key, value);
				
				FileUtil.writeJSONObject(fdir.getAbsolutePath(), orderPath, json_order_info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the file is missing, cannot be read, or holds an empty object, so callers
	 * see only non-empty order data.
	 */
	public static JSONObject getOrderInfo(Context ctx) {
		JSONObject json_order_info = null;
		try {
			String dir = ctx.getFilesDir().getAbsolutePath();
			
			File fdir = new File(dir);
			JSONObject savedOrderInfo = FileUtil.readJSONObject(new File(fdir, orderPath));
			if (null != savedOrderInfo) {
				Log.i("SdkAPI", "orderinfo json=="+savedOrderInfo.toString());
				if (0 != savedOrderInfo.length()) {
					json_order_info = savedOrderInfo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json_order_info;
	}
	
	public static void clearOrderInfo(Context ctx) {
		String dir = ctx.getFilesDir().getAbsolutePath();
		File orderInfoFile = new File(dir, orderPath);
		if(orderInfoFile.exists()){
			orderInfoFile.delete();
		}
	}

	/**
	 * 保存Bitmap到本地
	 * @param context
	 * @param num 是文件的名称
	 * @param bitmap 是Bitmap
     */
	public static void saveBitmapForSdCard(Context context, String num, Bitmap bitmap){
		// mkdir creates only the last directory level. The PNG is then copied into the MediaStore
		// gallery and a media scan broadcast is sent for the file; the quality value 100 has no
		// effect on PNG output.
		String path = context.getExternalFilesDir("") + "/png";
		File file = new File(path);
		if (!file.exists()){
			file.mkdir();
		}
		File imgFile = new File(path + "/" + num + ".png");
		try {
			if(!imgFile.exists()){
				imgFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), num, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile.getAbsolutePath())));
	}

	/**
	 * Keeps one line per app in the shared ".joym/listeners.txt" file, in the form
	 * "label|package|pid". A line containing this package name gets its third field replaced with
	 * the current pid, for example "Game|com.a.b|1234" becomes "Game|com.a.b|5678"; otherwise a
	 * new line is appended. The whole file is then rewritten.
	 */
	public static void addMemListener(){
		String filename = "listeners.txt";
		List<String> textlines = new ArrayList<String>();
		String package_name = Global.gameContext.getPackageName();
		boolean isLineExist = false;
		File fmemlistener = null;
		FileReader fr = null;
		BufferedReader br = null;
		try{
			PackageManager pm = Global.gameContext.getPackageManager();
			String appname = (pm.getApplicationInfo(package_name, 0)).loadLabel(pm).toString();

			String dir = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/.joym/";
			File fdir = new File(dir);
			if (!fdir.exists()) {
				fdir.mkdirs();
			}
			dir += filename;

			fmemlistener = new File(dir);
			if (!fmemlistener.exists()) {
				fmemlistener.createNewFile();
			}else{
				String line = null;
				fr = new FileReader(fmemlistener);
				br = new BufferedReader(fr);
				while((line = br.readLine())!=null){
					if(line!=null && line.contains(package_name)){
						isLineExist = true;
						String[] parts = line.split("\\|");
						// The line must have at least three "|" fields, or the index throws and is
						// handled by the outer catch.
						parts[2] = "" + android.os.Process.myPid();
						line = TextUtils.join("|",parts);
					}
					textlines.add(line);
				}
			}
			if(!isLineExist){
				textlines.add(appname + "|" + package_name + "|" + android.os.Process.myPid());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			try {
				if (br != null)
					br.close();
				if (fr != null)
					fr.close();
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}

		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// append=false truncates the file, so textlines must already hold every line that
			// should remain.
			fw = new FileWriter(fmemlistener,false);
			bw = new BufferedWriter(fw);
			for (int i=0;i<textlines.size();i++){
				bw.write(textlines.get(i));
				bw.newLine();
			}
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
	}
}
