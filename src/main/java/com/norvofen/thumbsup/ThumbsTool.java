package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 打开关注页面：微信小程序或链接
 */
public class ThumbsTool {

	/**
	 * @param param "wxMiniProgram:微信appid;小程序原始id;"
	 */
	public static void OpenWeixinMiniProgram(String param) {
		String[] ids = param.substring(param.indexOf(':') + 1).split(";");
		if (ids.length < 2) {
			SDK.showToast("小程序参数异常");
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(SDK.activity, ids[0]);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = ids[1]; // 小程序原始id
		req.path = ""; // 默认拉起小程序首页
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
		api.sendReq(req);
	}

	/** 用 ACTION_VIEW 打开链接或 deep link */
	public static void OpenLink(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(SDK.TAG, "no app opens " + url);
			SDK.showToast("无法打开链接");
		}
	}
}
