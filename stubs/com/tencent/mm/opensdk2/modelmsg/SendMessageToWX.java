// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): the request that shares a message to a chat or to Moments.
package com.tencent.mm.opensdk2.modelmsg;

import com.tencent.mm.opensdk2.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public String toString() {
			return "SendMessageToWX.Req{scene=" + scene + ", message=" + message + "}";
		}
	}
}
