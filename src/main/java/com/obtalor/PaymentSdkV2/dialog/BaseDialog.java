package com.obtalor.PaymentSdkV2.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

/**
 * 计费对话框基类: 屏幕尺寸, 设计稿(短边720)到屏幕的缩放, 图片工具; 按Home键时关闭(canDismissAfterHome)
 */
public class BaseDialog extends Dialog {
	protected Context context;
	protected int width;
	protected int height;
	protected float scale;
	protected SDKDrawableUtil util;

	private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if ("homekey".equals(intent.getStringExtra("reason")) && canDismissAfterHome()) {
				dismiss();
			}
		}
	};

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
		width = dm.widthPixels;
		height = dm.heightPixels;
		scale = Math.min(width, height) / 720f;
		util = SDKDrawableUtil.getInstance(context);
	}

	protected int getWidth(int px) {
		return (int) (px * scale);
	}

	protected boolean canDismissAfterHome() {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		context.registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onStop() {
		super.onStop();
		context.unregisterReceiver(homeReceiver);
	}
}
