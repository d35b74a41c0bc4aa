/*
 * Reads build details from the asset payment_res/apk_info.txt. Both methods accept the file either
 * as plain text or, when it starts with "DATA$", as the remaining content passed through
 * Encrypt.Encryption before parsing. GetCombineType scans key=value lines for combine_type, caches
 * the value in a static field and writes it into the caller's JSON object. getPackageSignTime
 * parses the same content as Properties and returns its time entry. Both rely on
 * SdkAPI.getContext() for asset access.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.Encrypt;
import com.obtalor.gamecenter.sdk.offline.net.FJFile;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 读取 APK 打出来的包中的信息文件（assets/payment_res/apk_info.txt）的信息
 */
public class PackageInfoUtil {

  private static PackageInfoUtil instance = null;
  /**
   * Empty means the value has not been found yet. Once set, later calls skip the asset read.
   */
  private static String combineType = "";

  private PackageInfoUtil() {
  }

  public static PackageInfoUtil getInstance() {
    if (instance == null) {
      instance = new PackageInfoUtil();
    }
    return instance;
  }

  /**
   * 获得融合类型
   */
  public void GetCombineType(JSONObject jo) {
    InputStream inputStream = null;
    BufferedReader reader = null;
    try {
      // 已读取过则直接使用缓存值
      if (!TextUtils.isEmpty(combineType)) {
        jo.put("combine_type", combineType);
        return;
      }
      AssetManager assets = SdkAPI.getContext().getAssets();
      inputStream = assets.open("payment_res/apk_info.txt");
      String fileContent = FJFile.read(inputStream);
      // The prefix is stripped before the transformation, and the result is read back as UTF-8
      // lines.
      if (fileContent.startsWith("DATA$")) {
        String dencryp =
            Encrypt.Encryption(fileContent.substring("DATA$".length()), -65537);
        InputStream isInfo = new ByteArrayInputStream(dencryp.getBytes("UTF-8"));
        reader = new BufferedReader(new InputStreamReader(isInfo, "UTF-8"));
      } else {
        reader = new BufferedReader(new StringReader(fileContent));
      }
      String line = null;
      while ((line = reader.readLine()) != null) {
        try {
          // Blank lines, lines starting with "#" and lines without "=" are skipped.
          if (!"".equals(line) && !line.startsWith("#") && line.contains("=")) {
            // split("=") keeps only the text between the first and second "=", so
            // "combine_type=a=b" yields "a". "combine_type=" yields a single element; the
            // resulting index error is caught and scanning goes on.
            String[] split = line.split("=");
            if ("combine_type".equals(split[0])) {
              combineType = split[1].trim();
              jo.put("combine_type", combineType);
              // If no line matches, jo is left untouched and the cache stays empty, so the next
              // call reads the file again.
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // This closes the reader over the text. The asset stream is a separate object and is closed
      // below.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 获取包打包时间戳
   */
  public String getPackageSignTime() {
    InputStream is = null;
    try {
      AssetManager assets = SdkAPI.getContext().getAssets();
      is = assets.open("payment_res/apk_info.txt");
      String fileContent = FJFile.read(is);
      if (fileContent.startsWith("DATA$")) {
        fileContent = Encrypt.Encryption(fileContent.substring("DATA$".length()), -65537);
      }
      Properties prop = new Properties();
      // Properties parsing also accepts ":" separators and escapes, so some lines can be read
      // differently than by GetCombineType's manual split.
      prop.load(new StringReader(fileContent));
      // Returns null when the file has no time key. Only an exception leads to the empty string
      // below.
      return prop.getProperty("time");
    } catch (Exception e1) {
      e1.printStackTrace();
    } finally {
      try {
        if (is != null) is.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    return "";
  }
}
