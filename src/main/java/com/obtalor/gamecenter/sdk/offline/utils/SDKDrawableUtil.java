/*
 * Builds Drawables from images packed in the SDK, loaded through JarResLoader.getBitmap. A lazily
 * created singleton keeps the first Context passed and two maps keyed by resource name: decoded
 * bitmaps for plain drawables, and finished drawables for nine-patches. Each entry sits behind a
 * WeakReference, so the garbage collector can reclaim it and a later call reloads it. Plain
 * drawables get a target density from getTargetDensity, which reports medium-density screens as
 * low density and leaves other densities unchanged.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SDKDrawableUtil {

  /**
   * Created on the first getInstance call. Contexts passed to later calls are ignored.
   */
  private static SDKDrawableUtil instance = null;
  private Context mContext = null;
  /**
   * A cleared reference, or one stored for a failed load, makes the next request load from the
   * resources again.
   */
  private final HashMap<String, WeakReference<Bitmap>> bitmaps =
      new HashMap<String, WeakReference<Bitmap>>();
  private final HashMap<String, WeakReference<Drawable>> nineDrawables =
      new HashMap<String, WeakReference<Drawable>>();

  private SDKDrawableUtil(Context context) {
    mContext = context;
  }

  private static int getCurrentDensity(Context context) {
    return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
  }

  /**
   * 获取单例
   */
  public static SDKDrawableUtil getInstance(Context context) {
    if (instance == null) {
      instance = new SDKDrawableUtil(context);
    }
    return instance;
  }

  private static int getTargetDensity(Context context) {
    int density = getCurrentDensity(context);
    switch (density) {
      // Example: densityDpi 160 gives 120, while 240 or 320 are returned as they are.
      case DisplayMetrics.DENSITY_MEDIUM:
        return DisplayMetrics.DENSITY_LOW;
    }
    return density;
  }

  public void fit(BitmapDrawable bitmap) {
    bitmap.setTargetDensity(getTargetDensity(mContext));
  }

  /**
   * Returns a new filtered bitmap scaled on both axes; for example, scale 0.5 turns 200x100 into
   * 100x50. A null input is returned as null, and the source bitmap is left as it was.
   */
  public Bitmap getBitmap(Bitmap bitmap, float scale) {
    if (bitmap != null) {
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale); // 长和宽放大缩小的比例
      bitmap =
          Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    return bitmap;
  }

  public Drawable getDrawable(String resName) {
    Drawable drawable = null;
    WeakReference<Bitmap> weakReference;
    // Reuses the cached bitmap only while its referent is still alive.
    if (bitmaps.get(resName) != null && bitmaps.get(resName).get() != null) {
      weakReference = bitmaps.get(resName);
    } else {
      Bitmap bitmap = JarResLoader.getBitmap(mContext, resName);
      weakReference = new WeakReference<Bitmap>(bitmap);
      // A failed load stores a reference to null, so the load is tried again on the next call.
      bitmaps.put(resName, weakReference);
    }
    Bitmap bitmap = weakReference.get();
    // Null when the resource could not be loaded.
    if (bitmap == null) {
      return drawable;
    }
    // Each call returns a new BitmapDrawable that shares the cached bitmap.
    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
    bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
    return bitmapDrawable;
  }

  public Drawable getDrawable(String resName, float scale) {
    Drawable drawable = null;
    WeakReference<Bitmap> weakReference;
    if (bitmaps.get(resName) != null && bitmaps.get(resName).get() != null) {
      weakReference = bitmaps.get(resName);
    } else {
      Bitmap bitmap = JarResLoader.getBitmap(mContext, resName);
      weakReference = new WeakReference<Bitmap>(bitmap);
      bitmaps.put(resName, weakReference);
    }
    Bitmap bitmap = weakReference.get();
    if (bitmap == null) {
      return drawable;
    }
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale); // 长和宽放大缩小的比例
    // The scaled copy is made on every call and not cached, since the map keeps only the unscaled
    // bitmap. For example, a 40x40 image with scale 2 yields a new 80x80 bitmap each time.
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
    bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
    return bitmapDrawable;
  }

  public Drawable getNineDrawable(String resName) {
    WeakReference<Drawable> weakReference;
    if (nineDrawables.get(resName) != null && nineDrawables.get(resName).get() != null) {
      weakReference = nineDrawables.get(resName);
    } else {
      Bitmap bitmap = JarResLoader.getBitmap(mContext, resName);
      // The chunk describes the stretch areas of a compiled nine-patch image. The empty Rect gives
      // the drawable zero padding.
      byte[] ninePatchChunk = bitmap.getNinePatchChunk();
      NinePatchDrawable drawable = new NinePatchDrawable(bitmap, ninePatchChunk, new Rect(), null);
      weakReference = new WeakReference<Drawable>(drawable);
      nineDrawables.put(resName, weakReference);
    }
    // Unlike getDrawable, this returns the cached Drawable object itself. While it stays cached,
    // every caller using the same resource name shares its bounds and other state.
    return weakReference.get();
  }

}
