// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): the API object an app talks to WeChat through.
package com.tencent.mm.opensdk2.openapi;

import com.tencent.mm.opensdk2.modelbase.BaseReq;

public interface IWXAPI {

	boolean sendReq(BaseReq req);
}
