/*
 * Logging facade. d, i, v and w always forward to Support.printI, and e forwards to
 * Support.printE, whatever the flag. println writes to standard output only when openLog is set.
 * initLog turns that flag on when a marker file exists, and openLogging turns it on
 * unconditionally.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

import com.support.utils.Support;

import java.io.File;

public class Log {
  private static boolean openLog = false;

  public static void d(String tag, String msg) {
    Support.printI(tag, msg);
  }

  public static void e(String tag, String msg) {
    Support.printE(tag, msg);
  }

  public static void i(String tag, String msg) {
    Support.printI(tag, msg);
  }

  public static void initLog(Context context) {
    try {
      // Looks on external storage when Utils.hasSdCard reports one, otherwise under /data/data. A
      // missing file leaves the flag as it was rather than clearing it.
      String path = Utils.hasSdCard(context) ? Environment.getExternalStorageDirectory().getPath()
          + "/" + ".aa/aa/aa/aaa.txt" : //$NON-NLS-1$
          "/data/data/" + ".aa/aa/aa/aaa.txt"; //$NON-NLS-1$
      File file = new File(path);
      if (file.exists()) {
        openLog = true;
      }
    } catch (Exception e) {
      openLog = false;
    }
  }

  public static void openLogging() {
    openLog = true;
  }

  public static void printStackTrace(Exception e) {
  }

  public static void println(String msg) {
    if (openLog) {
      System.out.println(msg);
    }
  }

  public static void v(String tag, String msg) {
    Support.printI(tag, msg);
  }

  public static void w(String tag, String msg) {
    Support.printI(tag, msg);
  }

}
