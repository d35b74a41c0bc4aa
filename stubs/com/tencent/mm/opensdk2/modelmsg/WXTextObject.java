// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): a shared text.
package com.tencent.mm.opensdk2.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	public String toString() {
		return "text=" + text;
	}
}
