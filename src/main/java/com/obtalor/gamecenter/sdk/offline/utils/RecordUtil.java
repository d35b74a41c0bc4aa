/*
 * Stores string records in two places at once: SharedPreferences named after fileName, and a
 * Properties file named fileName + ".rd" under Constants.getRecordPath() on external storage.
 * writeRecord passes both key and value through UserMgr.revert before writing. The readers look
 * first under the transformed key and then under the plain one, and apply UserMgr.deRevert to what
 * the transformed lookup returns. Reads prefer SharedPreferences and fall back to the file when
 * that gives nothing. Without external storage getRecordFile returns null, so each file step is
 * skipped or ends in a caught exception.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.online.UserMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

/**
 * SDK业务数据存取类（文件和SharedPreferences的存取）
 */
public class RecordUtil {

  /**
   * 删除记录文件
   * 
   * @param context
   * @param fileName
   */
  private static void clearProperties(Context context, String fileName) {
    try {
      // getRecordFile creates the file if it is missing, so the file exists just before deletion.
      // A null file (no external storage) makes delete throw, which is caught.
      File file = getRecordFile(context, fileName);
      file.delete();
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
  }

  /**
   * 清空 SharedPreferences 和文件
   * 
   * @param context
   * @param fileName
   */
  public static void clearRecord(Context context, String fileName) {
    clearSharedPreferences(context, fileName);
    clearProperties(context, fileName);
  }

  /**
   * 清空 SharedPreferences 值
   * 
   * @param context
   * @param fileName
   */
  private static void clearSharedPreferences(Context context, String fileName) {
    SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // commit writes synchronously, so the cleared state is saved when this returns.
    editor.clear();
    editor.commit();
  }

  /**
   * 读取 properties 文件信息
   * 
   * @param file
   */
  private static Properties getPropertiesFormFile(File file) {
    try {
      // Returns null for a missing file or a load failure. Callers that use the result unchecked
      // rely on their own catch.
      if (file != null && file.exists()) {
        Properties prop = new Properties();
        FileInputStream fis = new FileInputStream(file);
        prop.load(fis);
        fis.close();
        return prop;
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
    return null;
  }

  /**
   * 获取业务数据存取文件
   * 
   * @param context
   * @param fileName
   */
  private static File getRecordFile(Context context, String fileName) {
    try {
      boolean hasSdCard = Utils.hasSdCard(context);
      if (hasSdCard) {
        // The record path and fileName are joined without adding a separator, so any "/" between
        // them must come from Constants.getRecordPath().
        String path = Environment.getExternalStorageDirectory() + "/" + Constants.getRecordPath();
        String filePath = path + fileName + ".rd";
        File directory = new File(path);
        if (!directory.exists()) {
          directory.mkdirs();
        }
        File file = new File(filePath);
        // Creating an empty file here means readers and writers find an existing file whenever
        // external storage is available.
        if (!file.exists()) {
          file.createNewFile();
        }
        return file;
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
    return null;
  }

  private static HashMap<String, String> readAllProperties(Context context, String fileName) {
    try {
      File file = getRecordFile(context, fileName);
      Properties prop = getPropertiesFormFile(file);
      // A null prop (no external storage) throws here and is caught, which gives null.
      Set<Map.Entry<Object, Object>> entrySet = prop.entrySet();
      Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator();
      // An empty file also returns null instead of an empty map.
      if (iterator.hasNext()) {
        HashMap<String, String> rtn = new HashMap<String, String>();
        while (iterator.hasNext()) {
          Map.Entry<Object, Object> next = iterator.next();
          // The casts hold because Properties loaded from a stream stores only String keys and
          // values.
          rtn.put((String) next.getKey(), (String) next.getValue());
        }
        return rtn;
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
    return null;
  }

  /**
   * 读取 SharedPreferences 和文件的值
   * 
   * @param context
   * @param fileName
   */
  public static HashMap<String, String> readAllRecord(Context context, String fileName) {
    HashMap<String, String> map = readAllSharedPreferences(context, fileName);
    // SharedPreferences wins whenever it holds any entry. The file is consulted only when that map
    // is null or empty.
    if (map == null || map.size() <= 0) {
      map = readAllProperties(context, fileName);
    }
    // Returns null or an empty map unchanged, so callers must handle both.
    if (map == null || map.isEmpty()) {
      return map;
    }
    Set<String> keySet = map.keySet();
    Iterator<String> iterator = keySet.iterator();

    // 需要返回的数据.
    HashMap<String, String> records = new HashMap<String, String>();
    // 迭代原有的数据.
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = map.get(key);
      // 值能解析为JSON则原样保存,否则按加密方式还原键和值
      try {
        // Example: the value "{\"id\":1}" parses, so key and value are stored exactly as read. A
        // value that is not a JSON object falls to the catch, and both key and value go through
        // UserMgr.deRevert.
        new JSONObject(value);
        records.put(key, value);
      } catch (Exception e) {
        records.put(UserMgr.deRevert(key), UserMgr.deRevert(value));
        e.printStackTrace();
      }
    }
    return records;
  }

  /**
   * 读取 SharedPreferences 值
   * 
   * @param context
   * @param fileName
   */
  private static HashMap<String, String> readAllSharedPreferences(Context context, String fileName) {
    HashMap<String, String> rtn = null;
    try {
      // getAll returns a Map. A result that is not a HashMap would throw ClassCastException here;
      // it is caught and gives null.
      rtn = (HashMap<String, String>) context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
    return rtn;
  }

  private static String readProperties(Context context, String fileName, String tag) {
    try {
      File file = getRecordFile(context, fileName);
      // getRecordFile already creates a missing file, so this check mainly filters out the null
      // returned when there is no external storage.
      if (file != null && file.exists()) {
        Properties prop = getPropertiesFormFile(file);
        return prop.getProperty(tag);
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
    return null;
  }

  /**
   * 读取 SharedPreferences 和文件的值
   * 
   * @param context
   * @param fileName
   * @param tag
   */
  public static String readRecord(Context context, String fileName, String tag) {
    // The first pass matches entries that writeRecord stored under the transformed key. Only when
    // it yields null or "" does the second pass look up the plain key, and that value is returned
    // unchanged.
    String readRecord = readRecord(context, fileName, tag, true);
    if (TextUtils.isEmpty(readRecord)) {
      readRecord = readRecord(context, fileName, tag, false);
    }
    return readRecord;
  }

  private static String readRecord(Context context, String fileName, String tag, boolean isReRead) {
    if (isReRead) {
      // With isReRead, the key is transformed before the lookup and the value found is transformed
      // back on return.
      tag = UserMgr.revert(tag);
    }
    String record = readSharedPreferences(context, fileName, tag);
    // An empty string in SharedPreferences counts as missing, so the file is tried next.
    if (TextUtils.isEmpty(record)) {
      record = readProperties(context, fileName, tag);
    }
    return isReRead ? UserMgr.deRevert(record) : record;
  }

  /**
   * 读取 SharedPreferences 值
   * 
   * @param context
   * @param fileName
   * @param tag
   */
  private static String readSharedPreferences(Context context, String fileName, String tag) {
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(tag, null);
  }

  private static void removeProperties(Context context, String fileName, String tag) {
    try {
      File file = getRecordFile(context, fileName);
      if (file != null && file.exists()) {
        Properties prop = getPropertiesFormFile(file);
        // Rewrites the whole file with the remaining entries.
        prop.remove(tag);
        savePropertiesToFile(prop, file);
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
  }

  /**
   * 删除数据
   * 
   * @param context
   * @param fileName
   * @param tag
   */
  public static void removeRecord(Context context, String fileName, String tag) {
    // 两种存取方式中的值都删除
    removeSharedPreferences(context, fileName, tag);
    // Both the plain key and its UserMgr.revert form are removed from both stores, matching the
    // two keys readRecord tries.
    removeProperties(context, fileName, tag);

    tag = UserMgr.revert(tag);

    removeSharedPreferences(context, fileName, tag);
    removeProperties(context, fileName, tag);

  }

  /**
   * 删除 SharedPreferences 中的值
   * 
   * @param context
   * @param fileName
   * @param tag
   */
  private static void removeSharedPreferences(Context context, String fileName, String tag) {
    SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.remove(tag);
    editor.commit();
  }

  /**
   * 保存数据到文件中
   * 
   * @param prop
   * @param file
   */
  private static void savePropertiesToFile(Properties prop, File file) {
    try {
      // Opening the stream truncates the file, so it ends up holding exactly the entries in prop.
      FileOutputStream fos = new FileOutputStream(file);
      prop.store(fos, null);
      fos.close();
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
  }

  /**
   * 写入数据到文本文件中
   * 
   * @param context
   * @param fileName
   * @param tag
   * @param value
   */
  private static void writeProperties(Context context, String fileName, String tag, String value) {
    try {
      File file = getRecordFile(context, fileName);
      if (file != null && file.exists()) {
        // Read-modify-write of the whole file: existing entries are loaded, one key is set, and
        // everything is saved back. A null prop throws and is caught.
        Properties prop = getPropertiesFormFile(file);
        prop.setProperty(tag, value);
        savePropertiesToFile(prop, file);
      }
    } catch (Exception e) {
      Log.printStackTrace(e);
    }
  }

  /**
   * 写入数据到 SharedPreferences 和文本文件中
   * 
   * @param context
   * @param fileName
   * @param tag
   * @param value
   */
  public static void writeRecord(Context context, String fileName, String tag, String value) {
    // Key and value are both transformed. readRecord's first pass transforms the key and
    // transforms the result back, so it recovers the original value.
    tag = UserMgr.revert(tag);
    value = UserMgr.revert(value);
    writeSharedPreferences(context, fileName, tag, value);
    // The same transformed pair goes to both stores, so either store can answer a later read.
    writeProperties(context, fileName, tag, value);
  }

  /**
   * 写数据到 SharedPreferences 中
   * 
   * @param context
   * @param fileName
   * @param tag
   * @param value
   */
  private static void writeSharedPreferences(Context context, String fileName, String tag,
      String value) {
    SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(tag, value);
    // commit blocks until the value is written, so a read right after sees it.
    editor.commit();
  }

}
