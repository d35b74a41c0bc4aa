package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

class PaymentJoyClosure13x1 implements CheckCodeListener {
    final PaymentJoy$13 outer;
    private final int code;
    private final String currentPlatform;
    private final int chargeIndex;

    PaymentJoyClosure13x1(PaymentJoy$13 owner, int code, String currentPlatform, int chargeIndex) {
        outer = owner;
        this.code = code;
        this.currentPlatform = currentPlatform;
        this.chargeIndex = chargeIndex;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            if (code != 100) {
                if(!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
                    PaymentJoy.paysms1(chargeIndex,PlatformAdapter.getChannelPlatform().get(0), "");
                }
            }
        } else {
            PaymentJoy.payFail();
        }
    }
}
