/*
 * Loads images bundled on the class path into bitmaps and bitmap drawables, looked up by resource
 * path such as assets/.... Errors are caught and printed rather than thrown, so callers must
 * handle a null result.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * 
 * jar包图片文件加载类
 *
 */
public class JarResLoader
{
	/**
	 * 通过输入路径加载出图片
	 * @param context 上下文
	 * @param path jar包图片的位置
	 * @return Bitmap位图
	 */
	public static final Bitmap getBitmap(Context context, String path)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = getInputStream(context, path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (inputStream != null)
			{
				inputStream.close();
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 通过输入路径加载出图片
	 * @param context 上下文
	 * @param path jar包图片的位置
	 * @return BitmapDrawable对象
	 */
	public static final BitmapDrawable getBitmapDrawable(Context context, String path)
	{
		BitmapDrawable bitmapDrawable = null;
		try
		{
			Bitmap bitmap = getBitmap(context, path);
			bitmapDrawable = new BitmapDrawable(bitmap);
			// The target density makes the drawable scale to the screen's density.
			bitmapDrawable.setTargetDensity(DisplayUtil.getDisplayMetrics(context));
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		return bitmapDrawable;
	}

	public static final InputStream getInputStream(Context context, String path)
	{
		InputStream inputStream = null;
		try
		{
			// Resolved through the class loader, so the path is relative to the class-path root. A
			// missing resource gives null, and the caller must close the returned stream.
			inputStream = JarResLoader.class.getClassLoader().getResourceAsStream(path);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		return inputStream;
	}
}
