package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 渠道计费任务
 */
class PaymentJoyClosure12 implements Runnable {
    private final String json;
    private final int chargeIndex;

    PaymentJoyClosure12(String json, int chargeIndex) {
        this.json = json;
        this.chargeIndex = chargeIndex;
    }

    @Override
    public void run() {
        PaymentConfig.setappContext(PaymentJoy.mActivity);
            FALog.d("doChannelChargeInfo json =" + json);
            int size = PlatformAdapter.getSupportPlatform().size();
            if (size == 0) {
                ArrayList<String> list = new ArrayList<String>();
                list.add("1");
                list.add("1");
                list.add("1");
                list.add("1");
                PaymentConfig.InnerResult(2, list);
            } else {
                if (json.equals("WX")||json.equals("ZFB")) {
                    JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
                            PaymentJoy.mActivity,
                            "AIBEI",
                            String.valueOf(chargeIndex));
                    FALog.d("chargeInfo =" + chargeInfo);
                    if (chargeInfo != null) {
                        PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                        PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                        PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
                    }
                } else {
                    JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
                            PaymentJoy.mActivity,
                            PlatformAdapter.getSupportPlatform().get(0),
                            String.valueOf(chargeIndex));
                    FALog.d("chargeInfo =" + chargeInfo);
                    if (chargeInfo != null) {
                        PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                        PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                        PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
                    }
                }
                PayLogManager.startSession(PaymentJoy.mActivity, chargeIndex,
                        String.valueOf(PaymentJoy.goodsPrice),
                        PlatformAdapter.getSupportPlatform().get(0));
                PaymentJoy.mContext = PaymentJoy.mActivity;
                if (PaymentJoy.mChargeShow.equals("1")) {
                    new MessageDialog(
                            PaymentJoy.mContext,
                            1,
                            PaymentJoy.goodName
                                    + "," + "\n" + "只需"
                                    + PaymentJoy.goodsPriceStr + "元 ,是否购买?",
                            new CheckCodeListener() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        if (json.equals("WX")||json.equals("ZFB")) {
                                            PaymentJoy.paysms1(chargeIndex, "AIBEI", json);
                                        } else {

                                            ArrayList<String> platList = PlatformAdapter
                                                    .getSupportPlatform();
                                            if (platList.size() == 1) {
                                                PaymentJoy.paysms1(chargeIndex,
                                                        PlatformAdapter.getSupportPlatform()
                                                                .get(0), "");
                                            } else {
                                                if (PaymentJoy.getcid().equals("0002160")) {
                                                    PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCtType(), "");
                                                } else if (PaymentJoy.getcid().equals("1000000")) {
                                                    PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCmType(), "");
                                                } else if (PaymentJoy.getcid().equals("2000000")) {
                                                    PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCuType(), "");
                                                } else {
                                                    for (String platform : platList) {
                                                        if (!PlatformAdapter.getChannelPlatform()
                                                                .contains(platform)) {
                                                            continue;
                                                        }
                                                        FALog.i("CHANNELplatform = " + platform);
                                                        JSONObject chargeInfo = PlatformAdapter
                                                                .getPaymentChargeInfo(
                                                                        PaymentJoy.mActivity,
                                                                        platform,
                                                                        String.valueOf(
                                                                                chargeIndex));
                                                        FALog.d("chargeInfo =" + chargeInfo);
                                                        if (chargeInfo != null) {
                                                            PaymentJoy.goodsPriceStr = chargeInfo
                                                                    .optString(
                                                                            "goodsPrice", "0");
                                                            PaymentJoy.goodsPrice = (int) Float
                                                                    .parseFloat(
                                                                            PaymentJoy.goodsPriceStr);
                                                            PaymentJoy.goodName = chargeInfo
                                                                    .optString(
                                                                            "goodsName", "");
                                                        }
                                                        PaymentJoy
                                                                .paysms1(chargeIndex,
                                                                        platform, "");
                                                    }
                                                }

                                            }
                                        }

                                    } else {
                                        ArrayList<String> list = new ArrayList<String>();
                                        list.add("1");
                                        list.add("1");
                                        list.add("1");
                                        list.add("1");
                                        PaymentConfig.InnerResult(2, list);
                                    }
                                }
                            }).show();
                } else {
                    if (json.equals("WX")||json.equals("ZFB")) {
                        JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
                                PaymentJoy.mActivity,
                                "AIBEI",
                                String.valueOf(chargeIndex));
                        FALog.d("chargeInfo =" + chargeInfo);
                        if (chargeInfo != null) {
                            PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
                            PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                            PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
                        }
                        PaymentJoy.paysms1(chargeIndex, "AIBEI", json);
                    } else {
                        ArrayList<String> platList = PlatformAdapter
                                .getSupportPlatform();

                        if (platList.size() == 1) {
                            PaymentJoy.paysms1(chargeIndex,
                                    PlatformAdapter.getSupportPlatform().get(0), "");
                        } else {
                            if (PaymentJoy.getcid().equals("0002160")) {
                                PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCtType(), "");
                            } else if (PaymentJoy.getcid().equals("1000000")) {
                                PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCmType(), "");
                            } else if (PaymentJoy.getcid().equals("2000000")) {
                                PaymentJoy.paysms1(chargeIndex, PaymentJoy.getCuType(), "");
                            } else {
                                for (String platform : platList) {

                                    if (!PlatformAdapter.getChannelPlatform()
                                            .contains(platform)) {
                                        continue;
                                    }
                                    FALog.i("CHANNELplatform = " + platform);
                                    JSONObject chargeInfo1 = PlatformAdapter
                                            .getPaymentChargeInfo(
                                                    PaymentJoy.mActivity,
                                                    platform,
                                                    String.valueOf(
                                                            chargeIndex));
                                    FALog.d("chargeInfo =" + chargeInfo1);
                                    if (chargeInfo1 != null) {
                                        PaymentJoy.goodsPriceStr = chargeInfo1
                                                .optString(
                                                        "goodsPrice", "0");
                                        PaymentJoy.goodsPrice = (int) Float
                                                .parseFloat(
                                                        PaymentJoy.goodsPriceStr);
                                        PaymentJoy.goodName = chargeInfo1
                                                .optString(
                                                        "goodsName", "");
                                    }
                                    PaymentJoy
                                            .paysms1(chargeIndex,
                                                    platform, "");
                                }
                            }
                        }
                    }
                }
            }
    }
}
