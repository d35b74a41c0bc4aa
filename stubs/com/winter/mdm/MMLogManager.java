// Stand-in for the carrier log manager com.winter.mdm.MMLogManager: init returns the current process name.
package com.winter.mdm;

import android.app.Application;

public class MMLogManager {

	public static String init(Application app) {
		String name = Application.getProcessName();
		return name != null ? name : app.getPackageName();
	}
}
