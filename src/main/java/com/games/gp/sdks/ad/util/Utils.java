/*
 * Static Android helpers for the SDK. They show dialogs and open browser and store links, convert
 * between dp and px, and look up app labels, icons, versions, manifest meta-data and named
 * resources. They also read telephony details, store string pairs in the file_infos preferences,
 * and build pressed and focused background drawables. The telephony methods take their Context
 * from AdSDKApi.GetContext() rather than a parameter; any failure there is caught and the method's
 * default comes back. Many lookups catch exceptions and return a default such as null, an empty
 * string, false or -1.
 */
package com.games.gp.sdks.ad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	private static String mUUID = "";

	public static void Alert(final Activity activity, final String msg) {
		// The OK button has no listener, so tapping it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setNeutralButton("OK", null);
		builder.create().show();
	}

	/**
	 * 打开系统游览器
	 * @param context
	 * @param url
	 */
	public static void callWebBrowser(Context context,String url) {
		// Nothing catches startActivity here, so an ActivityNotFoundException reaches the caller
		// when no app can open the URI.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	/**
	 * 判断url 是否合法的Google Play Url
	 * @param url
	 * @return
	 */
	public static boolean checkisGooglePlayUrl(String url){
		// Accepts any non-null, non-empty string; the URL's host and scheme are not inspected.
		boolean bool=(null!=url&&!"".equals(url));
		return bool;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 10 dp gives
		// 15.5 and returns 15, while 11 dp gives 17.0 and returns 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// A non-zero labelRes is resolved as a string resource; otherwise the package
			// manager's label is used. Any failure returns null.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return labelRes != 0 ? context.getResources().getString(labelRes)
					: packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap getBitmap(Context context){
		PackageManager pManager = null;
		ApplicationInfo aInfo = null;
		try {
			pManager = context.getApplicationContext().getPackageManager();
			aInfo = pManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields null before any icon is fetched.
			return null;
		}
		Drawable icon = pManager.getApplicationIcon(aInfo);
		if (!(icon instanceof BitmapDrawable)) { // 自适应图标等：画到位图上
			// Sized by the icon's intrinsic width and height, with the drawable's bounds set to
			// the whole bitmap so the drawing fills it.
			Bitmap bm = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			icon.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			icon.draw(canvas);
			return bm;
		}
		// A BitmapDrawable's own bitmap is returned directly instead of drawing a new one.
		Bitmap bm = ((BitmapDrawable) icon).getBitmap();
		return bm;
	}

	public static Drawable getDrawable (Context ctx, String name, Drawable defDrawable) {
		// getId returns 0 when the app's package has no drawable with that name, and then the
		// fallback is used.
		int id = getId(ctx, name, "drawable");
		if (id != 0) {
			return ctx.getResources().getDrawable(id);
		}
		return defDrawable;
	}

	/**
	 * 获取IMEI
	 */
	public static String getIMEI() {
		String result = "";
		try {
			// Any exception here is swallowed without a stack trace, and the empty default is
			// returned.
			TelephonyManager telephonyManager = (TelephonyManager) AdSDKApi.GetContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取运营商
	 * @return
	 */
	public static String getOpName(){
		// Stays NOSIM when the operator string is null or empty, or when the lookup throws.
		String result="NOSIM";
		try {
			TelephonyManager tManager = (TelephonyManager) AdSDKApi.GetContext().getSystemService(Context.TELEPHONY_SERVICE);
			String tel = tManager.getSimOperator();
			if(tel!=null&&!"".equals(tel)){
				// Recognised operator codes map to CM, CU or CT, and any other non-empty code
				// falls through to CM.
				if (tel.equals("46000") || tel.equals("46002") || tel.equals("46007")) {//中国移动
					result="CM";
				} else if (tel.equals("46001") || tel.equals("46006")) {//中国联通
					result= "CU";
				} else if (tel.equals("46003") || tel.equals("46005")) {//中国电信
					result= "CT";
				}else{
					result="CM";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取sim卡序列号
	 * @return
	 */
	public static String getSimSerialNumber(){
		String result="";
		try {
			TelephonyManager telephonyManager =(TelephonyManager) AdSDKApi.GetContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Same silent-failure pattern as getIMEI: the empty default survives only if the call
			// throws.
			result=telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取sim卡运营商号
	 * @return
	 */
	
	public static String getSimOperator(){
		String result="";
		try {
			TelephonyManager telephonyManager =(TelephonyManager) AdSDKApi.GetContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the raw operator code that getOpName classifies.
			result=telephonyManager.getSimOperator();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 获取sim卡 IMSI （Mobile Network）
	 * @Description 返回国际移动用户识别码（IMSI）：15或15更少位被分配，依次为唯一的国家代码，
	 * 		      识别国家，随后是移动网络运营商代码（2-3位），识别在PLMN，最后是手机用户识别码（最多10个数字），唯一标识在PLMN移动设备。
	 * @return
	 */
	public static String getSubscriberId(){
		String result="";
		try {
			TelephonyManager telephonyManager =(TelephonyManager) AdSDKApi.GetContext().getSystemService(Context.TELEPHONY_SERVICE);
			result=telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		return result;
	}

	public static int getId (Context loadCtx, String name, String type) {
		// Resolves against the context's own package only; 0 means no match, which getDrawable and
		// getString test for.
		return loadCtx.getResources().getIdentifier(name, type, loadCtx.getPackageName());
	}

	public static final String getInfo(Context context, String key, String defValue){
		// Shares the file_infos preferences with saveInfo, so a value stored there is read back by
		// key; a key never saved returns defValue.
		SharedPreferences sp = context.getSharedPreferences("file_infos", Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static String getMetaData(Context context, String key) {
		String metaData = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			// A missing application info, meta-data bundle or key returns the empty string. An
			// entry that is present but not a string comes back as null from Bundle.getString.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo == null) {
				return metaData;
			}
			if (applicationInfo.metaData == null) {
				return metaData;
			}
			if (!applicationInfo.metaData.containsKey(key)) {
				return metaData;
			}
			metaData = applicationInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metaData;
	}

	public static HashMap<String, String> getMetaData(Context context, String packageName, ArrayList<String> keyList) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		PackageManager packageManager = context.getPackageManager();
		try {
			// Reads another package's manifest meta-data and puts only keys that exist into the
			// map; an unknown package or absent meta-data leaves the map empty.
			ApplicationInfo applicationInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
			if (applicationInfo.metaData == null) {
				return valueMap;
			}
			int keyCount = keyList.size();
			for (int i = 0; i < keyCount; i++) {
				String key = keyList.get(i);
				if (applicationInfo.metaData.containsKey(key)) {
					String value = applicationInfo.metaData.getString(key);
					valueMap.put(key, value);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return valueMap;
	}
	
	public static boolean getPackage(Context context, String packageName) {
		boolean bool = false;
		try {
			// Reports whether the package is installed; any exception or Error, not just an
			// unknown name, becomes false.
			if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null) {
				bool = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
			 bool = false;
		} catch (Exception e) {
		     bool = false;
		} catch (Error e) {
		     bool = false;
		}
		return bool;
	}

	/**
	 * 获取方向是否是横向的
	 * @param ctx
	 * @return
	 */
	public static boolean islandspace(Context ctx) {
		Configuration cfg = ctx.getResources().getConfiguration();
		// Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations return false.
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
			return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Requires an active network that both reports connected and is in the CONNECTED
			// state; no active network returns false.
			if ((info != null) && (info.isConnected()) && (info.getState() == NetworkInfo.State.CONNECTED)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开google play
	 * @param context
	 * @param url
	 */
	public static void openGooglePlay(Context context,String url) {  
	        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	        // Restricting the intent to the Play Store package means nothing opens when that app
	        // is missing; the resulting exception is only logged.
	        intent.setPackage("com.android.vending");
	        try {
	            context.startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	            Logger.printStackTrace(e);
	        }
	}  

	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: at density 1.5, 100 px gives 66.67, plus 0.5,
		// and returns 67.
		return (int) (pxValue / scale + 0.5f);
	}

	public static final void saveInfo(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("file_infos", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}

	public static void setViewColorDrawable(View v, int id) {
		try {
			// id is treated as a colour value, not a resource id. The pressed drawable is a fixed
			// opaque blue, and the same blue is passed for the window-focused state.
			ColorDrawable normal = new ColorDrawable(id);
			ColorDrawable pressed = new ColorDrawable(Color.argb(255, 55, 120, 230));
			ColorDrawable disable = new ColorDrawable(Color.argb(255, 55, 120, 230));
			v.setBackgroundDrawable(getStateDrawable(normal, pressed, disable));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Drawable getStateDrawable(Drawable def, Drawable pressed, Drawable nofocus) {
		StateListDrawable bg = new StateListDrawable();
		int[] statePressed = new int[2];
		statePressed[0] = android.R.attr.state_pressed;
		statePressed[1] = android.R.attr.state_enabled;

		int[] enableFocused = new int[2];

		enableFocused[0] = android.R.attr.state_enabled;
		enableFocused[1] = android.R.attr.state_focused;

		int[] enabled = new int[1];

		enabled[0] = android.R.attr.state_enabled;

		int[] focused = new int[1];

		focused[0] = android.R.attr.state_focused;

		int[] window_fcused = new int[1];

		window_fcused[0] = android.R.attr.state_window_focused;

		// StateListDrawable uses the first set that matches the view's state, so the pressed entry
		// must come first and the empty set, which matches anything, must stay last as the
		// fallback.
		bg.addState(statePressed, pressed);
		bg.addState(enableFocused, def);
		bg.addState(enabled, def);
		bg.addState(focused, def);
		// nofocus is reached only when the view is window-focused but neither enabled nor focused,
		// since the earlier sets catch those cases.
		bg.addState(window_fcused, nofocus);
		bg.addState(new int[0], def);
		return bg;
	}

	/**
	 * 获取string资源 ,文件目录请放在string下面
	 * @param ctx
	 * @param name
	 * @param defStr
	 * @return
	 */
	public static String getString(Context ctx, String name, String defStr) {
		// Returns defStr when the app's package has no string resource with that name.
		int id = getId(ctx, name, "string");
		if (id != 0) {
			return ctx.getResources().getString(id);
		}
		return defStr;
	}

	/**
	 * 是否有sd卡
	 * @param ctx
	 * @return
	 */
	public static final boolean hasSdCard(Context ctx) {
		String status = Environment.getExternalStorageState();
		// True only for a read-write mount; a read-only mount counts as no card.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		}
		return false;

	}

	public static final String getVersion(Context context) {
		String strVersion = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// An empty string comes back when the package lookup fails, with the error only
			// logged.
			strVersion = pinfo.versionName;
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return strVersion;
	}

	public static final int getVersionCode(Context context) {
		// -1 is returned when the package lookup fails.
		int nVersion = -1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			nVersion = pinfo.versionCode;
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return nVersion;
	}

}
