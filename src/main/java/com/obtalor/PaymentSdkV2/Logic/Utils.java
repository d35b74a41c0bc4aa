/*
 * Static helpers shared by the payment code: cached telephony identifiers, carrier detection, a
 * per-game order log file, control parameters parsed from the pack-list JSON, device, network and
 * package queries, and bridges to Unity messages and Toasts. The telephony getters share static
 * caches that initTelephoneManager fills all at once. Each getter calls it only while its own
 * value is empty, which refreshes every identifier together. getOpName derives a carrier code and
 * publishes it to PaymentJoy.mOperatorName. Order info is a JSON object mapping order number to
 * charge code, stored in orderinfo.txt under the app's files directory.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.card.SimCardHelper;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/** 运营商名称 "CM"中移,"CU"联通 ,"CT"电信, ""其它 */
	private static String mOperatorName = "";
	private static String mimsi = "";
	private static String mimei = "";
	private static String mOperatorIccid = "";
	private static String moperator = "";
	private static String mLine1Number = "";
	private static String mNetworkOperator = "";

	/**
	 * File name resolved against context.getFilesDir() by the order-info methods.
	 */
	private static String orderPath ="orderinfo.txt";//订单信息


	/**
	 * Read-modify-write: loads the existing object, or starts a new one, puts the entry and writes
	 * the whole object back. A repeated order number overwrites its charge code. Only game id
	 * "307" records anything, and errors are printed rather than rethrown.
	 */
	public static void addOrderInfo(Context context, String ordernumber,String mchgCode){
		if ("307".equals(PaymentJoy.getgameid())) {
			String filesDir = context.getFilesDir().getAbsolutePath();
			File orderinfodir = new File(filesDir);
			if (!orderinfodir.exists())
				orderinfodir.mkdirs();
			try {
				JSONObject orderInfo = FileUtil
						.readJSONObject(new File(orderinfodir,
								orderPath));
				if (orderInfo == null){
					orderInfo = new JSONObject();
				}
				orderInfo.put(ordernumber, mchgCode);
				FALog.i("addOrderInfo="+orderInfo.toString());
				FileUtil.writeJSONObject(orderinfodir.getAbsolutePath(),
						orderPath, orderInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearOrderInfo(Context context){
		String filesDir = context.getFilesDir().getAbsolutePath();
		File orderInfoFile = new File(filesDir,orderPath);
		if (orderInfoFile.exists()){
			orderInfoFile.delete();
		}
	}

	/**
	 * Formats ActivityManager's available-memory figure as a human-readable size string.
	 */
	private static String getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

	/**
	 * 获取控制参数方法
	 *
	 * @param pKey
	 * @return
	 */
	public static String getFunctionContronlParams(String pKey) {
		// Returns "0" when the pack list is empty, is not valid JSON, has no "param" object or
		// lacks the key.
		return getPackListParam(SdkAPI.getPackListStr(), pKey);
	}
	/**
	 * 获取控制参数方法
	 *
	 * @param pKey
	 * @return
	 */
	public static String getFunctionContronlParams1(String pKey) {
		// Same lookup with "-1" as the default, so callers can tell a missing key from a stored
		// "0".
		return getPackListParam1(SdkAPI.getPackListStr(), pKey);
	}
	/**
	 * SIM iccid
	 *
	 * @param mContext
	 * @return
	 */
	public static String getIccidi(Context mContext) {
		// An empty ICCID triggers a refresh of all cached telephony values, not just this one.
		if (TextUtils.isEmpty(mOperatorIccid)) {
			initTelephoneManager(mContext);
		}

		return mOperatorIccid;
	}
	/**
	 * Resource id lookup in the app's own package; Android returns 0 when no such resource exists.
	 */
	public static int getId(Context context, String uri, String mode){
		return context.getResources().getIdentifier(uri, mode, context.getPackageName());
	}

    /**
     * IMEI
     *
     * @param mContext
     * @return
     */
    public static String getImei(Context mContext) {
        if (TextUtils.isEmpty(mimei)) {
            initTelephoneManager(mContext);

        }
        return mimei;
    }

	/**
	 * IMIS
	 *
	 * @param mContext
	 * @return
	 */
	public static String getImsi(Context mContext) {
		if (TextUtils.isEmpty(mimsi)) {
			initTelephoneManager(mContext);
		}

		return mimsi;
	}

    public static String getLine1Number(Context mContext) {
        if (TextUtils.isEmpty(mLine1Number)) {
            initTelephoneManager(mContext);
        }

        return mLine1Number;
    }

	/**
	 * Returns "1" for Wi-Fi, "2" for mobile, and "0" for no network, any other network type or any
	 * error.
	 */
	public static String getNetworkInfo(Activity act){
		String result="0";
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info == null) {
				return "0";
			} else {
				if (info.getType()==ConnectivityManager.TYPE_WIFI){
					result = "1";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					result = "2";
				}
			}
		}catch(Throwable t){
			result="0";
		}
		return result;
	}

	public static String getNetworkOperator(Context mContext) {
		if (TextUtils.isEmpty(mNetworkOperator)) {
			initTelephoneManager(mContext);
		}
		return mNetworkOperator;
	}

	/**
	 * INimsi码 获取运营商名称
	 *
	 * @param mContext
	 * @return
	 */
	public static String getOpName(Context mContext) {
		// A real carrier code is cached and returned at once; an empty value or "NOSIM" forces
		// detection again.
		if(!"".equals(mOperatorName) && !"NOSIM".equals(mOperatorName)) {
			return mOperatorName;
		}
		try {
			initTelephoneManager(mContext);
			if(mimsi==null&&mOperatorIccid==null){
				mimsi = "";
			}
			// Classifies by the IMSI's MCC+MNC prefix; prefixes not listed are treated as CM.
			if ((mimsi != null) && !"".equals(mimsi)) {
				// IMSI的组成：MCC（国家代码）-MNC（附属国内代码）  两者合在一起一般是5位数字的。
				// china mobile  46000 46002 46007 中国移动
				// china unicom 46001 46006 中国联通
				// china telecom 46003 46005 46011 中国电信
				if (mimsi.startsWith("46000") || mimsi.startsWith("46002")|| mimsi.startsWith("46007")) {
					mOperatorName = "CM";
				} else if (mimsi.startsWith("46001") || mimsi.startsWith("46006")) {
					mOperatorName = "CU";
				} else if (mimsi.startsWith("46003") || mimsi.startsWith("46005") || mimsi.startsWith("46011")) {
					mOperatorName = "CT";
				} else {
					mOperatorName = "CM";
				}
			} else {
				// 无sim卡，或者未知运营商--没卡的定为"nosim"
				mOperatorName = "NOSIM";
			}
			// The SimCardHelper result replaces the IMSI-based name in every case that doesn't
			// throw: "1" gives CM, "2" gives CU, "3" gives CT, and anything else gives NOSIM.
			String simOperator= SimCardHelper.getOperator(mContext);
			if (simOperator.equals("1")) {
				mOperatorName = "CM";
			} else if (simOperator.equals("2")) {
				mOperatorName = "CU";
			} else if (simOperator.equals("3")) {
				mOperatorName = "CT";
			} else {
				mOperatorName = "NOSIM";
			}
		} catch (Throwable e) {
			e.printStackTrace();
			mOperatorName = "NOSIM";
			mimsi = "";
			mOperatorIccid = "";
		}
		FALog.d(mOperatorName);
		// Published so PaymentJoy sees the same carrier code.
		PaymentJoy.mOperatorName =mOperatorName;
		return mOperatorName;
	}

	/**
	 * Returns null when reading fails or the object is empty; a null from readJSONObject also ends
	 * as null through the catch.
	 */
	public static JSONObject getOrderInfo(Context context){
		JSONObject orderInfo = null;
		try {
			String filesDir = context.getFilesDir().getAbsolutePath();
			File orderinfodir = new File(filesDir);
			orderInfo = FileUtil
					.readJSONObject(new File(orderinfodir,
							orderPath));
			if (orderInfo.length() == 0){
				orderInfo = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			orderInfo = null;
		}

		return orderInfo;
	}

	public  static String getOrderfileinfo(String path) {

		return FJFile.read(path);

	}


	/**
	 * 获取控制参数方法
	 *
	 * @param packListStr
	 * @param pKey
	 * @return
	 */
	private static String getPackListParam(String packListStr, String pKey) {
		// Used by both getFunctionContronlParams and waitFunctionContronlParams, so both default
		// to "0".
		if (!TextUtils.isEmpty(packListStr)) {
			String result = null;
			try {
				FALog.i("packlist=" + packListStr);
				JSONObject jsonObject = new JSONObject(packListStr);
				JSONObject paramObj = jsonObject.optJSONObject("param");
				if (paramObj == null) {
					result = "0";
				} else {
					result = paramObj.optString(pKey, "0");
				}
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "0";
	}

	/**
	 * 获取控制参数方法
	 *
	 * @param packListStr
	 * @param pKey
	 * @return
	 */
	private static String getPackListParam1(String packListStr, String pKey) {
		if (!TextUtils.isEmpty(packListStr)) {
			String result = null;
			try {
				FALog.i("packlist=" + packListStr);
				JSONObject jsonObject = new JSONObject(packListStr);
				JSONObject paramObj = jsonObject.optJSONObject("param");
				if (paramObj == null) {
					result = "-1";
				} else {
					result = paramObj.optString(pKey, "-1");
				}
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "-1";
	}

	/**
	 * Parses the first /proc/meminfo line, e.g. "MemTotal: 2048000 kB" splits to 2048000, which
	 * divided by 1024 gives 2000 (MB). Returns 0 on an IOException.
	 */
	public static long getTotalMemory(Context mContext) {// 获取android总运行内存大小
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			String firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

			initial_memory = Integer.valueOf(firstLine.split("\\s+")[1])
					.intValue();
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory / 1024;
	}

    /**
     * Returns the versionName, or "" if the package lookup fails.
     */
    public static final String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            version = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

        } catch (Exception e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    /**
     * Returns the versionCode, or -1 if the package lookup fails.
     */
    public static final int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int version = -1;
        try {
            version = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
            version = -1;
        }
        return version;
    }

	/**
	 * Moperator
	 *
	 * @param mContext
	 * @return
	 */
	public static String getmoperator(Context mContext) {
		if (TextUtils.isEmpty(moperator)) {
			initTelephoneManager(mContext);
		}

		return moperator;
	}

	/** 判断是否有存储卡 */
	public static final boolean hasSdCard(Context context) {
		// True only when external storage is mounted read-write; the context is not used.
		return android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * Telephone Manager
	 *
	 * @param mContext
	 */
	public static void initTelephoneManager(Context mContext) {
		// Each identifier is queried in its own try, so one failing call, such as a missing
		// permission, blanks only that field. Values can also be null where the platform returns
		// null.
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			try {
				mimsi = mTelephonyManager.getSubscriberId();
			} catch (Exception e) {
				mimsi = "";
			}
            try {
                mimei = mTelephonyManager.getDeviceId();
            } catch (Exception e) {
				mimei = "";
			}

			try {
				mOperatorIccid = mTelephonyManager.getSimSerialNumber();
			} catch (Exception e) {
				mOperatorIccid = "";
			}

			try {
				moperator = mTelephonyManager.getSimOperator();
			} catch (Exception e) {
				moperator = "";
			}

            try {
                mLine1Number = mTelephonyManager.getLine1Number();
            } catch (Exception e) {
                mLine1Number = "";
            }

			try {
				mNetworkOperator = mTelephonyManager.getNetworkOperator();
			} catch (Exception e) {
				mNetworkOperator = "";
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Exact-match search through the names of all installed packages.
	 */
	public static boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * True only with an active network that reports itself connected and in the CONNECTED state; a
     * missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean islandspace(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            return true;
        }else {
            return false;
        }
    }
	
	/**
	 * Sends to the Unity GameObject "SDKLinkUI"; a null or empty method name is logged and
	 * skipped, and send errors are logged rather than thrown.
	 */
	public static void sendMessageToUnity(String callbackName,String message){
		try {
			if(callbackName==null||"".equals(callbackName)){
				FALog.i("callbackName is null");
				return;
			}
			
			FALog.i("send msg to " + callbackName + " and message is " + message);
			UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, message);
			FALog.i("send finish ");
			
		} catch (Exception e) {
			FALog.i("send error " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static void showToast(final Context context, final String msg) {
		// Off the main thread, the call reposts itself to the main looper after 1 ms, so the Toast
		// is always created on the main thread.
		if(Thread.currentThread() != Looper.getMainLooper().getThread()){
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
	            public void run() {
	                showToast(context,msg);
	            }

	        }, 1l);
		}else{
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
    }

    /**
     * Returns whatever Support.post2 returns for the JSON body posted to apiUrl.
     */
    public static String uploadparams(String apiUrl,JSONObject json) {
        return new Support().post2(apiUrl, json);
    }

	/**
	 * 获取控制参数方法,阻塞获取
	 *
	 * @param pKey
	 * @return
	 */
	public static String waitFunctionContronlParams(String pKey) {
		// On the main thread this returns "" immediately instead of blocking in waitForPackList;
		// on other threads it behaves like getFunctionContronlParams after waiting.
		if(Looper.getMainLooper() == Looper.myLooper()){
			FALog.e("waitFunctionContronlParams 方法需要在子线程中调用");
			return "";
		}else{
			return getPackListParam(SdkAPI.waitForPackList(), pKey);
		}
	}

}
