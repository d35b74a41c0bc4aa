// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): the message a share request carries.
package com.tencent.mm.opensdk2.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public String toString() {
		return "{title=" + title + ", description=" + description + ", " + mediaObject + "}";
	}
}
