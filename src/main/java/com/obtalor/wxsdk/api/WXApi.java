package com.obtalor.wxsdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享, 微信appid取自AndroidManifest的meta-data WX_APPID
 */
public class WXApi {

	private static final String TAG = "WXApi";
	/** 分享类型: 1 纯文字, 其它 网页 */
	private static final int SHARE_TYPE_TEXT = 1;

	private static String getAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("WX_APPID") != null) {
				return String.valueOf(info.metaData.get("WX_APPID"));
			}
		} catch (Exception e) {
			Log.e(TAG, "getAppId " + e);
		}
		return "";
	}

	/**
	 * @param isShareFriend true 分享给好友, false 分享到朋友圈
	 * @param reward 分享成功后的奖励
	 */
	public static void sdkShareToWx(Context context, boolean isShareFriend, int shareType, String title, String content, String url, String reward) {
		Log.i(TAG, "sdkShareToWx isShareFriend=" + isShareFriend + " shareType=" + shareType + " url=" + url + " reward=" + reward);
		WXMediaMessage msg;
		if (shareType == SHARE_TYPE_TEXT) {
			WXTextObject text = new WXTextObject();
			text.text = content;
			msg = new WXMediaMessage(text);
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = url;
			msg = new WXMediaMessage(page);
		}
		msg.title = title;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		IWXAPI api = WXAPIFactory.createWXAPI(context, getAppId(context));
		if (!api.sendReq(req)) {
			Log.e(TAG, "sdkShareToWx send failed");
		}
	}
}
