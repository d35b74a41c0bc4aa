// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): the request that launches a mini program.
package com.tencent.mm.opensdk2.modelbiz;

import com.tencent.mm.opensdk2.modelbase.BaseReq;

public class WXLaunchMiniProgram {

	public static class Req extends BaseReq {
		public String userName;
		public String path;
		public int miniprogramType;

		public String toString() {
			return "WXLaunchMiniProgram.Req{userName=" + userName + ", path=" + path + ", miniprogramType=" + miniprogramType + "}";
		}
	}
}
