// Stand-in for Tencent's GDT conversion-tracking SDK (com.qq.gdt.action.GDTAction): logs the actions it is given.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

	public static void logAction(String name, JSONObject data) {
		Log.i("GDTAction", name + " " + data);
	}
}
