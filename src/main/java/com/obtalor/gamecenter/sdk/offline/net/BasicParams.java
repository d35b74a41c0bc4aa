/*
 * Builds the JSON object of device, locale, app, network and account fields that accompanies
 * requests. Every field except the first step is put in its own try, so one failing lookup only
 * leaves that key out and the rest are still filled. Most lookups go through Global.gameContext,
 * so it must be set before this is called.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;

import java.util.Locale;

import org.json.JSONObject;

public class BasicParams {
	public static JSONObject getBasicParams() {
		Context context = Global.gameContext;
		JSONObject params = new JSONObject();
		// Runs outside any try, so an exception from this call reaches the caller and no object is
		// returned.
		PackageInfoUtil.getInstance().GetCombineType(params);
		try {
			params.put("operator", Utils.getmoperator(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("language", Locale.getDefault().getLanguage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("country", Locale.getDefault().getCountry());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("imsi", Utils.getImsi(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("imei", Utils.getImei(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The SDK version is a fixed string here, not read from the package.
			params.put("sdkVer", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Numbers are turned into strings with + "", so the server receives text. For example,
			// net_type goes out as "-1" when there is no network.
			params.put("regTime", Global.getRegTime() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("package_name", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("app_id", Utils.getAppId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("version", Utils.getVersion(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("mobile", Build.MODEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("versionCode", Utils.getVersionCode(context) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// gameid is filled from the same Utils.getAppId call as app_id, so both keys carry the
			// same value.
			params.put("gameid", Utils.getAppId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("opName", Utils.getOpName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("channel_id", Utils.getChannelId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params.put("net_type", BaseNet.getNetType(context) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			params.put("uuid", AccountUtils.getUUID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			params.put("guid", AccountUtils.getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}  try{
			params.put("androidid", Settings.Secure.getString(Global.gameContext.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			String iccid = Utils.getIccidi(context);
			// A null iccid is sent as an empty string so the key is always present. In org.json,
			// putting a null value removes the key instead.
			params.put("iccid", iccid !=null ? iccid :"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			// bindAndroidId is added only for the online version when a cached user exists.
			// Otherwise the key is absent rather than empty.
			if(AccountUtils.getVersion() == Version.OnLine){
				UserData u = UserMgr
						.getUserWithCache();
				if (u != null) {
					params.put("bindAndroidId", u.regAndroidId); //当前账号注册绑定的机器码
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			//android系统版本
			params.put("AndroidSystem", Build.VERSION.RELEASE+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
