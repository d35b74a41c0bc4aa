package com.obtalor.gamecenter.sdk.offline.api;

/**
 * SdkAPI.doInit 的后台任务: 1 账号登录(登录框), 其它 游客登录; 结果发给Unity对象的OnResult
 */
class SdkAPIClosure2 implements Runnable {

    private final int loginType;
    private final String callbackObjectName;

    SdkAPIClosure2(int loginType, String callbackObjectName) {
        this.loginType = loginType;
        this.callbackObjectName = callbackObjectName;
    }

    @Override
    public void run() {
        if (loginType == 1) {
            SdkAPI.doInitWithUser(new SdkAPIClosure2x1(this, callbackObjectName));
        } else {
            SdkAPI.doInitWithGuest(new SdkAPIClosure2x1(this, callbackObjectName));
        }
    }
}
