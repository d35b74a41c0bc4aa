package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.ArrayList;

/**
 * 计费平台的结果: 100 成功; 否则失败, 并询问是否改用第一个渠道平台支付(不改用时才上报失败)
 */
class PaymentJoy$13 implements PaymentCallback {
    private final int chargeIndex;
    private final String currentPlatform;

    PaymentJoy$13(int chargeIndex, String currentPlatform) {
        this.chargeIndex = chargeIndex;
        this.currentPlatform = currentPlatform;
    }

    @Override
    public void onCallback(int code, String msg, Object data) {
        FALog.i("pay " + currentPlatform + " result: " + code + " " + msg);
        if (code == 100) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(String.valueOf(chargeIndex));
            list.add(PaymentJoy.goodsPriceStr);
            list.add(PaymentJoy.goodName);
            list.add(currentPlatform);
            PaymentConfig.InnerResult(1, list);
            return;
        }
        ArrayList<String> channels = PlatformAdapter.getChannelPlatform();
        if (!channels.isEmpty() && !currentPlatform.equals(channels.get(0))) {
            if (PlatformAdapter.getOperatorPlatform().contains(currentPlatform)) {
                new MessageDialog(PaymentJoy.mContext, 2, "短信支付失败," + "\n" + "是否使用其他方式支付?",
                        new PaymentJoyClosure13x1(this, code, currentPlatform, chargeIndex)).show();
            } else {
                new MessageDialog(PaymentJoy.mContext, 2, "支付失败," + "\n" + "是否重新支付?",
                        new PaymentJoyClosure13x2(this, code, currentPlatform, chargeIndex)).show();
            }
            return;
        }
        PaymentJoy.payFail();
    }
}
