package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.utils.Utils;

public class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return Utils.getDisplayMetrics(context);
	}
}
