// Stand-in for the vendor module com.use.bwc.BwcModule: records each load report.
package com.use.bwc;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BwcModule {

	public static final List<HashMap<String, String>> loads = new CopyOnWriteArrayList<HashMap<String, String>>();

	public static void logLoad(Context context, HashMap<String, String> info) {
		loads.add(info);
	}
}
