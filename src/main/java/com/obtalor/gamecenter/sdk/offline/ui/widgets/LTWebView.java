package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏中心网页: 带请求头加载页面, 记住加载失败的地址以便重新加载, 页面要求关闭时通知外层
 */
public class LTWebView extends FrameLayout {

	public interface OnPageCloseListener {
		void onPageClose();
	}

	private WebView mWebView;
	private String mUrl = "";
	private String mFailedUrl = null;
	private Map<String, String> mHeaders = new HashMap<String, String>();
	private OnPageCloseListener mCloseListener;

	@SuppressLint("SetJavaScriptEnabled")
	public LTWebView(Context context) {
		super(context);
		mWebView = new WebView(context);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url, mHeaders);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e("LTWebView", "load error " + errorCode + " " + description + " " + failingUrl);
				mFailedUrl = failingUrl;
			}
		});
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void loadUrl(String url, Map<String, String> headers) {
		mUrl = url;
		mHeaders = headers;
		mFailedUrl = null;
		mWebView.loadUrl(url, headers);
	}

	public void setOnPageCloseListener(OnPageCloseListener listener) {
		mCloseListener = listener;
	}

	public void onPageClose() {
		if (mCloseListener != null) {
			mCloseListener.onPageClose();
		}
	}

	/** 重新加载失败的页面(没有失败时重新加载当前页) */
	public void reloadFailedUrl() {
		String url = mFailedUrl != null ? mFailedUrl : mUrl;
		mFailedUrl = null;
		mWebView.loadUrl(url, mHeaders);
	}
}
