package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

class SdkAPIClosure2x1 implements IRetCallback {

    final SdkAPIClosure2 outer;
    private final String callbackObjectName;

    SdkAPIClosure2x1(SdkAPIClosure2 outer, String callbackObjectName) {
        this.outer = outer;
        this.callbackObjectName = callbackObjectName;
    }

    @Override
    public void OnSuccess(Object msg) {
        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", "1");
    }

    @Override
    public void onFail(Object msg) {
        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", "-1");
    }

}
