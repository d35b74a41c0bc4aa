/*
 * Prepares payment SDK state when the application process starts. attachBaseContext installs
 * MultiDex if it is present, stores a start timestamp and works out the process name. Only in the
 * package's main process does it then set up crash handling and logging, increment a persisted
 * launch counter and call each supported platform class's static attachBaseContextOfApplication
 * hook by reflection. onCreate later stores the application context and, under the same checks,
 * calls each platform's onCreateOfApplication hook. Static fields expose the application, context,
 * preferences, launch count and process name.
 */
package com.obtalor.PaymentSdkV2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.use.bwc.BwcModule;
import com.winter.mdm.MMLogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentBaseApplication extends Application {
    private static Application mApplication = null;
    private static Context mAppContext;
    public static SharedPreferences pre = null;
	public static String Startupnum = "";
	/**
	 * Empty until attachBaseContext sets it; both lifecycle methods skip all setup unless it
	 * equals the package name.
	 */
	public static String currentProcessName = "";
	public static String mAndroidCode = "";

	public static Context getAppContext() {
        return mAppContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
        // onCreate reads this back through the static getApplication() to obtain the application
        // context.
        mApplication = this;

		try {
			// If the MultiDex class is absent, the exception is swallowed and startup continues
			// without it.
			Class.forName("android.support.multidex.MultiDex");
			MultiDex.install(base);
		} catch (Exception e) {

		}

		// commit() writes synchronously, so the timestamp is stored before the rest of startup
		// runs.
		base.getSharedPreferences(base.getPackageName(), MODE_PRIVATE).edit()
				.putLong("startGameTimeSDK", System.currentTimeMillis()).commit();
		Log.i("Payment", "FALog");
		FALog.i("111112");

		try {
			mAndroidCode = Build.VERSION.RELEASE + "";
			// Release strings starting with "8" or "9" use the package name directly; others use
			// MMLogManager.init, falling back to the package name if that fails.
			if (mAndroidCode.startsWith("9") || mAndroidCode.startsWith("8")) {
				Log.i("Payment", "s1");
				currentProcessName = getPackageName();
			} else {
				Log.i("Payment", "s2");
				try {
					Class.forName("com.winter.mdm.MMLogManager");
					currentProcessName = MMLogManager.init(this);
				} catch (Exception e) {
					currentProcessName = getPackageName();
				}
			}
		} catch (Exception e) {
		}
		FALog.i("111113");
		if (getPackageName().equals(currentProcessName)) {

			if(pre == null) {
				pre = base.getSharedPreferences("paygame_time", MODE_PRIVATE);
			}
			try {
				CrashHandler.getInstance().init(base);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			FALog.initLog(base);
			FALog.setbankeycm(base);

			try {
				Class.forName("com.use.bwc.BwcModule");
				BwcModule.logLoad(base, new HashMap<String, String>());
			} catch (Exception e) {

			}

			// Example: a stored "4" becomes 5, is written back as "5", and Startupnum then reads
			// "5".
			int timeNum = Integer.parseInt(pre.getString("timenum", "0")) + 1;

			pre.edit().putString("timenum", timeNum + "").commit();
			Startupnum = pre.getString("timenum", "0");

			// getProcessName returns an empty string when no running process has this pid, and
			// then no platform hook runs.
			if (getProcessName(base, android.os.Process.myPid()).equals(getPackageName())) {
				//进行Application的Init的相关逻辑 Attachbase
				for (String platform : PlatformAdapter.getSupportPlatform()) {
					if (!"".equals(platform)) {
						// A platform entry "Abc" resolves to
						// com.obtalor.PaymentSdkV2.model.PlatformAbc, and the hook is invoked with
						// a null receiver, so it must be static.
						String platformClsName = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
						try {
							Class<?> cls = Class.forName(platformClsName);
							Method method = cls.getMethod("attachBaseContextOfApplication", Context.class);
							if (method != null) {
								method.invoke(null, base);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}

				}
			}
		}else{//不在主进程中
			if(!"".equals(currentProcessName)){
			}
		}
    }

	/**
	 * Scans the running processes for a matching pid and returns its name, or an empty string if
	 * none matches.
	 */
	public String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for(RunningAppProcessInfo procInfo : runningApps) {
			if(procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return "";
	}

	@Override
    public void onCreate() {
		super.onCreate();
		mAppContext = getApplication().getApplicationContext();
		// Same gate as in attachBaseContext, relying on currentProcessName set there.
		if (getPackageName().equals(currentProcessName)) {
			FALog.i("mApplication：" + getProcessName(mAppContext, android.os.Process.myPid()));
			if (getProcessName(mAppContext, android.os.Process.myPid()).equals(getPackageName())) {
				//进行Application的Init的相关逻辑 onCreate
				ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
				FALog.i("platforms：" + platforms.toString());
				// 告知渠道Application发生了什么
				for (String platform : platforms) {
					FALog.i("初始化Application：" + platform);
					if (!"".equals(platform)) {
						String platformClsName = "com.obtalor.PaymentSdkV2.model.Platform" + platform;
						try {
							Class<?> cls = Class.forName(platformClsName);
							Method method = cls.getMethod("onCreateOfApplication", Context.class);
							if (method != null) {
								method.invoke(null, getApplicationContext());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				// Called once after every platform's onCreate hook has been tried.
				FALog.setCMload();
			}
		}
    }
}
