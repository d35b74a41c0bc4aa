// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): a shared web page.
package com.tencent.mm.opensdk2.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public String toString() {
		return "webpageUrl=" + webpageUrl;
	}
}
