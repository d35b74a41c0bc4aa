// Stand-in for Tencent's GDT conversion-tracking SDK (com.qq.gdt.action.GDTAction): records the actions logged.
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

	/** Every action logged, as "name data". */
	public static final List<String> actions = new CopyOnWriteArrayList<String>();

	public static void logAction(String name, JSONObject data) {
		actions.add(name + " " + data);
	}
}
