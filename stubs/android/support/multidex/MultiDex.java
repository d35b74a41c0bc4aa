// Stand-in for android.support.multidex.MultiDex: on the JVM every class is already loaded, nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

	public static void install(Context context) {
	}
}
