package com.obtalor.gamecenter.sdk.offline.opcard;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡运营商
 */
public class SimCardHelper {

	/**
	 * @return "1"移动 "2"联通 "3"电信 "0"无卡或未知
	 */
	public static String getOperator(Context context) {
		String op = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				op = tm.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (op == null) {
			return "0";
		} else if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")
				|| op.equals("46008")) {
			return "1";
		} else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return "2";
		} else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return "3";
		}
		return "0";
	}
}
