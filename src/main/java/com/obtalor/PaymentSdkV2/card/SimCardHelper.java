package com.obtalor.PaymentSdkV2.card;

/**
 * SIM卡运营商, 与游戏中心的SimCardHelper相同: getOperator(Context) "1"移动 "2"联通 "3"电信
 */
public class SimCardHelper extends com.obtalor.gamecenter.sdk.offline.opcard.SimCardHelper {
}
