package com.obtalor.PaymentSdkV2;

import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.MessageDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 计费任务
 */
class PaymentJoyClosure11 implements Runnable {
    private final int chargeIndex;

    PaymentJoyClosure11(int chargeIndex) {
        this.chargeIndex = chargeIndex;
    }

    @Override
    public void run() {
        PaymentJoy.mContext = PaymentJoy.mActivity;
        PaymentJoy.chargeMapid = PaymentJoy.Mapid;
        PaymentJoy.getInstance(PaymentJoy.mPaymentCb);

            if (PaymentJoy.issecond) {
                PaymentJoy.waitSecond();
                FALog.d("issecond =" + PaymentJoy.issecond);
                ArrayList<String> list = new ArrayList<String>();
                list.add("1");
                list.add("1");
                list.add("1");
                list.add("1");
                PaymentConfig.InnerResult(2, list);
            } else {
                PaymentJoy.issecond = true;
                PaymentJoy.waitSecond();
                FALog.d("issecond =" + PaymentJoy.issecond);
                PaymentJoy.goodsPrice = 0;
                PaymentJoy.goodName = "";
                PaymentConfig.setappContext(PaymentJoy.mActivity);
                int size = PlatformAdapter.getSupportPlatform().size();
                if (size == 0) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add("1");
                    list.add("1");
                    list.add("1");
                    list.add("1");
                    PaymentConfig.InnerResult(2, list);
                } else {
                    PaymentJoy.currentPlatform = PaymentJoy.getCurrentPlatform(chargeIndex);
                    FALog.d("currentPlatform ="
                            + PaymentJoy.currentPlatform);
                    if(PaymentJoy.getcid().equals("0001582")){

                        JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(
                                PaymentJoy.mActivity,
                                PaymentJoy.currentPlatform,
                                String.valueOf(chargeIndex));
                        FALog.d("chargeInfo =" + chargeInfo);
                        String platIndex = chargeInfo.optString("platIndex", "");
                        if(null!=platIndex&&!platIndex.equals("")){
                            FALog.d("chargeInfo =" + chargeInfo);
                            if (chargeInfo != null) {
                                PaymentJoy.goodsPriceStr = chargeInfo.optString("goodsPrice",
                                        "0");
                                PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                                PaymentJoy.goodName = chargeInfo.optString("goodsName", "");
                            }
                            if(PaymentJoy.goodName.equals("")){
                                ArrayList<String> list = new ArrayList<String>();
                                list.add("1");
                                list.add("1");
                                list.add("1");
                                list.add("1");
                                PaymentConfig.InnerResult(2, list);
                                FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
                                return ;
                            }
                        }else{
                            PaymentJoy.currentPlatform=
                                    PlatformAdapter.getChannelPlatform().get(0);
                            JSONObject chargeInfo1 = PlatformAdapter.getPaymentChargeInfo(
                                    PaymentJoy.mActivity,
                                    PaymentJoy.currentPlatform,
                                    String.valueOf(chargeIndex));
                            FALog.d("chargeInfo =" + chargeInfo1);
                            if (chargeInfo1 != null) {
                                PaymentJoy.goodsPriceStr = chargeInfo1.optString("goodsPrice",
                                        "0");
                                PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                                PaymentJoy.goodName = chargeInfo1.optString("goodsName", "");
                            }
                            if(PaymentJoy.goodName.equals("")){
                                ArrayList<String> list = new ArrayList<String>();
                                list.add("1");
                                list.add("1");
                                list.add("1");
                                list.add("1");
                                PaymentConfig.InnerResult(2, list);
                                FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
                                return ;
                            }
                        }
                    }else{
                        JSONObject chargeInfo1 = PlatformAdapter.getPaymentChargeInfo(
                                PaymentJoy.mActivity,
                                PaymentJoy.currentPlatform,
                                String.valueOf(chargeIndex));
                        FALog.d("chargeInfo =" + chargeInfo1);
                        if (chargeInfo1 != null) {
                            PaymentJoy.goodsPriceStr = chargeInfo1.optString("goodsPrice",
                                    "0");
                            PaymentJoy.goodsPrice = (int) Float.parseFloat(PaymentJoy.goodsPriceStr);
                            PaymentJoy.goodName = chargeInfo1.optString("goodsName", "");
                        }
                        if(PaymentJoy.goodName.equals("")){
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            PaymentConfig.InnerResult(2, list);
                            FAToast.show(PaymentJoy.mActivity, "该计费点暂未开放");
                            return ;
                        }

                    }
                    PayLogManager.startSession(PaymentJoy.mActivity, chargeIndex,
                            String.valueOf(PaymentJoy.goodsPrice),
                            PaymentJoy.currentPlatform);
                    boolean Isintradic = PaymentJoy.Severstatus
                            .equals("0")
                            || PlatformAdapter.getChannelPlatform().contains(PaymentJoy.currentPlatform);
                    if (!Isintradic) {
                        String name = PaymentLimitBiz.getName();
                        int monthPriceBuUsedType = PaymentLimitBiz.getInstance(
                                PaymentJoy.mActivity).getMonthPrice(name);
                        PaymentLimitBiz.getInstance(
                                PaymentJoy.mActivity).getTodayPrice(name);
                        if (PaymentJoy.goodsPrice >= Constants.curToday
                                || PaymentJoy.goodsPrice >= Constants.curMonth) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            PaymentConfig.InnerResult(2, list);
                            FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
                            return;
                        } else if (monthPriceBuUsedType >= Constants.curMonth) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            PaymentConfig.InnerResult(2, list);
                            FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
                            return;
                        } else if (Constants.todayPrice >= Constants.curToday) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            list.add("1");
                            PaymentConfig.InnerResult(2, list);
                            FAToast.show(PaymentJoy.mActivity, "购买失败，请稍后");
                            return;
                        }
                    }
                    boolean havenet = PaymentJoy.IsHaveInternet(PaymentJoy.mActivity);
                    if (!havenet) {
                        PaymentJoy.setMobileNet(PaymentJoy.mActivity, true);
                    }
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
                                            if (Constants.curOpen == 0) {
                                                PaymentJoy.paysms(chargeIndex);
                                            } else {
                                                if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
                                                    PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                                } else
                                                if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
                                                    PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                                } else
                                                if(Constants.todayPrice>=Constants.curLogTodayprice){
                                                    PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                                }else
                                                if(PaymentJoy.totalnumber>=Constants.curLogNumber){
                                                    PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                                }else {
                                                    if (Constants.todaynumber>=Constants.curNumber) {
                                                        PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                                    } else {
                                                        PaymentJoy.paysms(chargeIndex);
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
                        if (Constants.curOpen == 0) {
                            PaymentJoy.paysms(chargeIndex);
                        } else {
                            if (PaymentJoy.goodsPrice >= Constants.curchargeprice && Constants.curchargeprice > 0) {
                                PaymentJoy.showSdkAPICheckCode(chargeIndex);
                            } else
                            if (PaymentJoy.totalPrice >= Constants.curLogMonthprice) {
                                PaymentJoy.showSdkAPICheckCode(chargeIndex);
                            } else  if(Constants.todayPrice>=Constants.curLogTodayprice){
                                PaymentJoy.showSdkAPICheckCode(chargeIndex);
                            }else
                            if(PaymentJoy.totalnumber>=Constants.curLogNumber){
                                PaymentJoy.showSdkAPICheckCode(chargeIndex);
                            } else {
                                if (Constants.todaynumber>=Constants.curNumber) {
                                    PaymentJoy.showSdkAPICheckCode(chargeIndex);
                                } else {
                                    PaymentJoy.paysms(chargeIndex);
                                }
                            }
                        }
                    }

                }
        }
    }
}
