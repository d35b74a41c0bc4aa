package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传用户安装的应用列表, 成功后不再上传
 */
public class PackHelper {

	private static final String TAG = "PackHelper";

	/**
	 * @param async true 在后台线程上传
	 */
	public static void uploadUserAppList(boolean async, final Activity aty) {
		if (SharedPreferencesDataManager.getIsStopUserAppList()) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder names = new StringBuilder();
					List<PackageInfo> packs = aty.getPackageManager().getInstalledPackages(0);
					for (PackageInfo info : packs) {
						if (info.applicationInfo != null
								&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							continue;
						}
						names.append(names.length() > 0 ? "," : "").append(info.packageName);
					}
					String result = PlaneBiz.getInstance().uploaduseList(Utils.getChannelId(aty), names.toString());
					if (new JSONObject(result).optInt("status", 0) == 1) {
						SharedPreferencesDataManager.setIsStopUserAppList(1);
					}
				} catch (Exception e) {
					Log.e(TAG, "uploadUserAppList " + e);
				}
			}
		};
		if (async) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}
}
