/*
 * Loads images packed as class-path resources of the SDK and picks a localized variant. getBitmap
 * chooses an "_en" file for any default locale that is not Chinese and falls back to the path as
 * given. Both attempts go through _getBitmap, which opens the stream with getInputStream and
 * decodes it. Failures give a null result instead of a thrown exception.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Locale;

/**
 * 加载SDK中的资源文件
 */
public class JarResLoader {

  /**
   * 按路径从SDK资源中解码图片,失败时返回null
   */
  private static final Bitmap _getBitmap(String path) {
    // Stays null when the resource is missing, cannot be decoded, or decoding throws. An Error
    // such as running out of memory is swallowed too.
    Bitmap bm = null;
    try {
      InputStream is = getInputStream(path);
      if (is != null) {
        bm = BitmapFactory.decodeStream(is);
        if (is != null) {
          is.close();
        }
      }
    } catch (Exception ex) {
      Log.printStackTrace(ex);
    } catch (Error err) {
    }
    return bm;
  }

  /**
   * 获得图片信息(如果当前locale为中文,则加载xxx.png，如果为其他语言则加载xxx_en.png)
   */
  public static final Bitmap getBitmap(Context context, String path) {
    Bitmap ret = null;
    try {
      do {
        String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();
        // Only the language part of the locale is compared, so "zh" covers every Chinese region.
        if (currentLanguage.equals("zh")) {
          break; // 当前运行环境为中文,则直接加载
        }
        String fileSuffix = "_en"; // 其余语言统一加载英文
        // Example: "img/btn.png" gives directory "img/", name "btn" and suffix ".png", so the
        // English path is "img/btn_en.png". A path without "." makes substring throw, and the
        // catch turns that into null.
        int fileSubIndex = path.lastIndexOf("/");
        int suffiIndex = path.lastIndexOf(".");
        String filePath = path.substring(0, fileSubIndex + 1); // 文件目录路径
        String fileName = path.substring(fileSubIndex + 1, suffiIndex); // 文件名
        String fileSuff = path.substring(suffiIndex); // 文件后缀名
        // 拼装真正要加载的英文图片资源文件路径
        String enFilePath = filePath + fileName + fileSuffix + fileSuff;
        ret = _getBitmap(enFilePath);
        // When the English variant is missing, control falls through to loading the path exactly
        // as given.
        if (ret != null) {
          return ret;
        }
      } while (false);
      ret = _getBitmap(path);
    } catch (Exception e) {
      Log.printStackTrace(e);
      ret = null;
    }
    return ret;
  }

  /**
   * 获取SDK的资源文件
   * 
   * @param path
   */
  public static final InputStream getInputStream(String path) {
    InputStream is = null;
    try {
      is = JarResLoader.class.getClassLoader().getResourceAsStream(path);
    } catch (Exception ex) {
      Log.printStackTrace(ex);
      is = null;
    }
    return is;
  }

}
