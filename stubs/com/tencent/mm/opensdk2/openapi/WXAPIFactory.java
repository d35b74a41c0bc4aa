// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): WeChat is not on the machine, so the API it
// creates records each request it is asked to send (and the app id it was created for), and prints it.
package com.tencent.mm.opensdk2.openapi;

import android.content.Context;

import com.tencent.mm.opensdk2.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	/** Every request sent, and beside it the app id of the API that sent it. */
	public static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();
	public static final List<String> appIds = new CopyOnWriteArrayList<String>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				appIds.add(appId);
				System.out.println("[wechat] " + appId + " " + req);
				return true;
			}
		};
	}
}
