package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.games.gp.sdks.ad.AdSDKApi;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;

import java.util.HashMap;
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
			}
		} catch (Exception e) {
			Log.e(TAG, "onGetPacksList " + e);
		}
		mPackListLock.countDown();
	}

	/** 同步等待礼包列表; 普通版在游戏中心初始化(initAPIT)后直接向服务器取 */
	public static String waitForPackList() {
		if (Global.packListJson == null) {
			try {
				while (SdkAPI.getContext() == null) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				Log.e(TAG, "waitForPackList " + e);
			}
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

	/** 游戏中心的网页(同showKefu) */
	private static final String URL_PAGE = "http://games.example:8100/bear/index.php?m=";
	/** 游戏中心应用 */
	private static final String GAME_CENTER_PKG = "com.obtalor.gamecenter";

	/** 在网页窗口打开游戏中心的页面(带用户参数), 数据放在请求头 */
	private static void showPage(String url, String... header) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int i = 0; i + 1 < header.length; i += 2) {
			hashMap.put(header[i], header[i + 1]);
		}
		SingleAPI.showWebViewByDialog(UrlUtils.getInstance().getUrlConfig(url), hashMap);
	}

	private static void runOnUiThread(Runnable run) {
		((Activity) Global.gameContext).runOnUiThread(run);
	}

	public static void activityPage(String url, String params) {
		showPage(url, "data", params);
	}

	/** 打开标题为wishTitle的活动页面, 没有该活动返回false */
	public static boolean showActivityPageT(String wishTitle) {
		if (ActivityCenterBiz.getInstance().activityCenters != null) {
			for (ActivityCenter ac : ActivityCenterBiz.getInstance().activityCenters) {
				if (wishTitle != null && wishTitle.equals(ac.getTitle())) {
					SDKInterface.showWebPage(ac.getId());
					return true;
				}
			}
		}
		return false;
	}

	/** 打开活动中心, 没有活动返回false */
	public static boolean getActivityPage() {
		if (ActivityCenterBiz.getInstance().activityCenters == null || ActivityCenterBiz.getInstance().activityCenters.size() == 0) {
			return false;
		}
		SDKInterface.showWebPage("");
		return true;
	}

	public static void getRankPage(String data) {
		showPage(URL_PAGE + "Rank&a=index", "data", data);
	}

	public static void oldRank(String data, String field) {
		showPage(URL_PAGE + "Rank&a=old", "data", data, "field", field);
	}

	/** 充值页面, 结果由页面callback给Unity的callback方法 */
	public static void showBearRecharge(String callback) {
		showPage(URL_PAGE + "Recharge&a=index", "callback", callback);
	}

	/** 我的代金券 */
	public static void showMyDaiJinJuan(String callback) {
		showPage(URL_PAGE + "Voucher&a=index", "callback", callback);
	}

	public static void showCDKeyT(String json) {
		showPage(URL_PAGE + "CDKey&a=index", "data", json);
	}

	public static void getMailPage() {
		showPage(URL_PAGE + "Mail&a=index");
	}

	public static void getAdPage() {
		showPage(URL_PAGE + "Ad&a=index");
	}

	/** 邮件窗口(旧接口, 不需要关闭通知) */
	@Deprecated
	public static void showMailDialogT(String eventList) {
		SDKInterface.showMailDialog(eventList, null);
	}

	@Deprecated
	public static void showInitAdT(String adKey) {
		Log.i(TAG, "showInitAdT " + adKey);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameAdBiz.getInstance().showInitAd();
			}
		});
	}

	/** 广告SDK在该位置的弹窗广告(没有初始化弹窗广告时的默认广告) */
	public static void showInitAdByPositionT(int position) {
		try {
			AdSDKApi.Show(position, null);
		} catch (Exception e) {
			Log.e(TAG, "showInitAdByPositionT " + e);
		}
	}

	/** 服务器是否下发了推广页(otherParam) */
	public static boolean hasSpreadData() {
		return Global.isShowFullPage;
	}

	public static void showSpreadDialog(String key) {
		showPage(URL_PAGE + "Spread&a=index", "key", key);
	}

	/** 引导去应用市场评价 */
	public static void showGuideCommentDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Global.gameContext).setTitle("给个好评").setMessage("喜欢这个游戏吗？去应用市场给我们一个好评吧！")
						.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Tools.startIntent(Global.gameContext, Uri.parse("market://details?id=" + Global.gameContext.getPackageName()), null);
							}
						}).setNegativeButton("以后再说", null).show();
			}
		});
	}

	/** 游戏是否由游戏中心应用启动 */
	public static boolean isFormGameCenter() {
		Uri referrer = ((Activity) Global.gameContext).getReferrer();
		return referrer != null && GAME_CENTER_PKG.equals(referrer.getHost());
	}

	public static void launchGameCenter() {
		SysCaller.openApp(GAME_CENTER_PKG, Global.gameContext);
	}

	/** 打开OPPO游戏中心: packList为其可能的包名, 逗号分隔, 打开第一个已安装的 */
	public static void jumpOPPOGameCenter(String packList) {
		for (String pkg : packList.split(",")) {
			if (SysCaller.isInstall(Global.gameContext, pkg.trim())) {
				SysCaller.openApp(pkg.trim(), Global.gameContext);
				return;
			}
		}
		Log.i(TAG, "jumpOPPOGameCenter not installed: " + packList);
	}
}
