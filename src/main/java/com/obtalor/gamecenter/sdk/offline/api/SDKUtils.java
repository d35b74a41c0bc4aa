package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * SdkAPI的辅助功能
 */
public class SDKUtils {

	private static final String TAG = "SdkAPI";
	/** 礼包列表到达后解除等待 */
	private static final CountDownLatch mPackListLock = new CountDownLatch(1);

	/** 当前用户数据 {uid, token, nickname, uuid} */
	public static String GetUserData(Context context) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", AccountUtils.getUid());
			json.put("token", AccountUtils.getToken());
			json.put("nickname", AccountUtils.getNickname());
			json.put("uuid", AccountUtils.getUUID());
			return json.toString();
		} catch (Exception e) {
			Log.e(TAG, "GetUserData " + e);
		}
		return "";
	}

	public static String GetUuid(Activity activity) {
		return Utils.GetUuid(activity);
	}

	/** 未知用途的接口, 只记录 */
	public static void FuncUnknown(String apiName) {
		Log.i(TAG, "FuncUnknown: " + apiName);
	}

	public static String getClipboardStr() {
		try {
			ClipboardManager cm = (ClipboardManager) Global.gameContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = cm.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
				return clip.getItemAt(0).getText().toString();
			}
		} catch (Exception e) {
			Log.e(TAG, "getClipboardStr " + e);
		}
		return "";
	}

	public static void setClipboardStr(String str) {
		try {
			ClipboardManager cm = (ClipboardManager) Global.gameContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("text", str));
		} catch (Exception e) {
			Log.e(TAG, "setClipboardStr " + e);
		}
	}

	public static void showToastT(String msg) {
		Utils.showToast(Global.gameContext, msg);
	}

	/** 礼包列表到达: 保存到Global.packListJson并解除等待 */
	public static void onGetPacksList(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.optInt("status", 0) == 1) {
				Global.packListJson = obj;
				mPackListLock.countDown();
			}
		} catch (Exception e) {
			Log.e(TAG, "onGetPacksList " + e);
		}
	}

	/** 同步等待礼包列表; 普通版直接向服务器取 */
	public static String waitForPackList() {
		if (Global.packListJson == null) {
			if (AccountUtils.getVersion() == Version.Normal) {
				onGetPacksList(SdkAPI.getInf().getPacksList());
			} else {
				try {
					mPackListLock.await();
				} catch (Exception e) {
					Log.e(TAG, "waitForPackList " + e);
				}
			}
		}
		return Global.packListJson != null ? Global.packListJson.toString() : "";
	}
}
