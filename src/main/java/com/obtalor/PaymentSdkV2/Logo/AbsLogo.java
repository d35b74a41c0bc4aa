package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 全屏显示一张logo图片, 若干毫秒后关闭
 */
public class AbsLogo {
	private String image;
	private long showTime;

	public AbsLogo(String image, long showTime) {
		this.image = image;
		this.showTime = showTime;
	}

	public void showLoge(Activity act) throws Exception {
		InputStream in = act.getAssets().open(image);
		Drawable drawable = Drawable.createFromStream(in, image);
		in.close();
		ImageView logoView = new ImageView(act);
		logoView.setBackgroundColor(Color.WHITE);
		logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logoView.setImageDrawable(drawable);
		final Dialog dialog = new Dialog(act, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setContentView(logoView);
		dialog.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, showTime);
	}
}
