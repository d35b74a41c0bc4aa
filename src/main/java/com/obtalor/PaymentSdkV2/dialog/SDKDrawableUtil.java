/*
 * Loads image resources by path through JarResLoader and returns them as Drawables whose target
 * density comes from the screen. One shared instance, created from the first context passed in,
 * keeps weak-reference caches keyed by path. One cache holds raw bitmaps for both getDrawable
 * variants, and the other holds finished nine-patch drawables for getNineDrawable. An entry is
 * loaded again once its object has been garbage-collected.
 */
package com.obtalor.PaymentSdkV2.dialog;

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

/**
 * 资源图片工具类
 * 
 */
public class SDKDrawableUtil {
	/**
	 * Created lazily by getInstance; every later context argument is ignored.
	 */
	private static SDKDrawableUtil	instance=null;
	private Context mContext=null;
	/**
	 * Unscaled bitmaps shared by both getDrawable variants.
	 */
	private final HashMap<String, WeakReference<Bitmap>> drawables = new HashMap<String, WeakReference<Bitmap>>();
	/**
	 * Nine-patch drawables; the same instance goes to every caller while it is still reachable.
	 */
	private final HashMap<String, WeakReference<Drawable>> draws = new HashMap<String, WeakReference<Drawable>>();
   
	 private SDKDrawableUtil(Context context){
		 // Keeps the application context rather than the caller's context.
		 mContext=context.getApplicationContext();
	 }

	 private static int getCurrentDensity(Context context){
		 return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
	   }
	 public static SDKDrawableUtil getInstance(Context context){
		 if (instance==null) {
			instance=new SDKDrawableUtil(context);
		}
		 return instance;
	 }

	 /**
	  * Maps medium density to low; every other density is returned unchanged.
	  */
	 private static int getTargetDensity(Context context){
		 int density = getCurrentDensity(context);
		 switch (density) {
		case DisplayMetrics.DENSITY_MEDIUM:
			density = DisplayMetrics.DENSITY_LOW;
			break;
		default:
			break;
		}
		 return density;
	 }
   public  void fit(BitmapDrawable bitmapDrawable){
	   bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
   }

  public Bitmap getBitmap(Bitmap mBitmap, float scaletime) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaletime, scaletime);
		return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), 
				mBitmap.getHeight(), matrix, true);
	}
  
  public Drawable getDrawable(String res) {
		WeakReference<Bitmap> bitmapRef=null;
		// Loads again when the path has never been loaded or its bitmap has been collected.
		if ((drawables.get(res)==null ||drawables.get(res).get()==null) ) {
			Bitmap bitmap = JarResLoader.getBitmap(mContext, res);
			bitmapRef = new WeakReference<Bitmap>(bitmap);

			drawables.put(res, bitmapRef);
		}else{
			bitmapRef = drawables.get(res);
		}
		Bitmap bitmap=bitmapRef.get();
		// Returns null when the reference holds no bitmap, for example when the loader produced
		// none.
		if (bitmap == null)	return null;
		BitmapDrawable ret=new BitmapDrawable(bitmap);
		ret.setTargetDensity(getTargetDensity(mContext));
		return ret;
	}
  public Drawable getDrawable(String res, float scaletime) {
		WeakReference<Bitmap> waBitmap=null;
		if ( (drawables.get(res)==null || drawables.get(res).get()==null)) {
			Bitmap mBitmap = JarResLoader.getBitmap(mContext, res);
			waBitmap = new WeakReference<Bitmap>(mBitmap);
			drawables.put(res, waBitmap);
		}else{
			waBitmap = drawables.get(res);
		}
		Bitmap mBitmap=waBitmap.get();
		if (mBitmap == null) return null;
		// A scaled copy is made on every call and is not cached; a 200x100 bitmap with scaletime
		// 0.5 gives 100x50.
		Matrix matrix = new Matrix();
		matrix.postScale(scaletime, scaletime);
		Bitmap newBitmap= Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), 
				mBitmap.getHeight(), matrix, true);
		BitmapDrawable ret=new BitmapDrawable(newBitmap);
		ret.setTargetDensity(getTargetDensity(mContext));
		return ret;
	}
  public Drawable getNineDrawable(String res) {
	    WeakReference<Drawable> waDrawable=null;
	    Drawable ret=null;
		// Uses its own cache of finished drawables, separate from the bitmap cache, and builds the
		// nine-patch from the chunk stored in the bitmap.
		if ((draws.get(res)==null ||draws.get(res).get()==null) ) {
			Bitmap bitmap = JarResLoader.getBitmap(mContext, res);
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatchDrawable ninePatch=new NinePatchDrawable(bitmap,chunk, new Rect(), null);
			waDrawable = new WeakReference<Drawable>(ninePatch);
			draws.put(res, waDrawable);
		}else{
			waDrawable = draws.get(res);
		}
		ret=waDrawable.get();
		return ret;
	}
 	
   
}
