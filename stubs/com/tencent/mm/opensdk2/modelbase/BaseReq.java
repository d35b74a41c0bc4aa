// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk2): the base of the requests sent to WeChat.
package com.tencent.mm.opensdk2.modelbase;

public abstract class BaseReq {
}
