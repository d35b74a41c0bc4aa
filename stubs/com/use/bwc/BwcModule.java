// Stand-in for the vendor module com.use.bwc.BwcModule: logs each load report.
package com.use.bwc;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class BwcModule {

	public static void logLoad(Context context, HashMap<String, String> info) {
		Log.i("BwcModule", "logLoad " + context.getPackageName() + " " + info);
	}
}
