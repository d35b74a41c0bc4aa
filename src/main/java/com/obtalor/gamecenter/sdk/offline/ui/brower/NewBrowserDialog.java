package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全屏网页窗口: 打开Intent中的home_page_url, param_key/param_values作为请求头, 页面通过JavaScriptInterface与游戏交互
 */
public class NewBrowserDialog extends Dialog {

	/** 页面脚本中的对象名: window.JavaScriptInterface.xxx() */
	private static final String JS_NAME = "JavaScriptInterface";

	private LTWebView ltWebView;

	public NewBrowserDialog(Context context, Intent intent, boolean needExitButton) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		String url = intent.getStringExtra("home_page_url");
		ArrayList<String> keys = intent.getStringArrayListExtra("param_key");
		ArrayList<String> values = intent.getStringArrayListExtra("param_values");
		HashMap<String, String> headers = new HashMap<String, String>();
		if (keys != null && values != null) {
			for (int i = 0; i < keys.size() && i < values.size(); i++) {
				headers.put(keys.get(i), values.get(i));
			}
		}

		FrameLayout layout = new FrameLayout(context);
		ltWebView = new LTWebView(context);
		ltWebView.setOnPageCloseListener(new LTWebView.OnPageCloseListener() {
			@Override
			public void onPageClose() {
				dismiss();
			}
		});
		ltWebView.getWebView().addJavascriptInterface(new JavaScriptInterface(context, ltWebView), JS_NAME);
		layout.addView(ltWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		if (needExitButton) {
			TextView exit = new TextView(context);
			exit.setText("×");
			exit.setTextSize(28);
			exit.setTextColor(Color.WHITE);
			exit.setPadding(30, 10, 30, 10);
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			layout.addView(exit, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		setContentView(layout);
		setCanceledOnTouchOutside(false);

		Log.i("NewBrowserDialog", "load " + url + " " + headers);
		ltWebView.loadUrl(url, headers);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && ltWebView.getWebView().canGoBack()) {
			ltWebView.getWebView().goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		ltWebView.getWebView().destroy();
	}
}
