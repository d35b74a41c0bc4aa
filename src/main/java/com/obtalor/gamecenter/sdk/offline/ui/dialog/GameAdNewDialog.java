package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.R;
import com.obtalor.gamecenter.sdk.offline.models.AdData;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;

/**
 * 初始化弹窗广告: 依次显示下发的广告图片, 点击微信广告(type 11)打开小程序, 其它打开广告链接; 关闭后显示下一个
 */
public class GameAdNewDialog extends Dialog {

	private static final String TAG = "SdkAPI";
	private Context mContext;
	private ArrayList<AdData> mList;
	private int mCur = 0;
	private FrameLayout mLayout;
	private ImageDownloader downloader = new ImageDownloader();

	public GameAdNewDialog(Context context, ArrayList<AdData> list) {
		super(context, R.style.NobackDialog);
		mContext = context;
		mList = list;
		mLayout = new FrameLayout(context);
		setContentView(mLayout);
		setCanceledOnTouchOutside(false);
		showAd();

		// 广告已弹出的次数
		SharedPreferences spf = context.getSharedPreferences("notice_times", Context.MODE_PRIVATE);
		spf.edit().putInt("notice_time", spf.getInt("notice_time", 0) + 1).commit();
	}

	private void showAd() {
		final AdData data = mList.get(mCur);
		mLayout.removeAllViews();
		int size = (int) Math.ceil(300 * Global.scale);

		View content;
		String path = downloader.getPicPath(data.getImage());
		Bitmap bitmap = "".equals(path) ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(bitmap);
			content = image;
		} else {
			TextView title = new TextView(mContext);
			title.setText(data.getTitle());
			title.setTextSize(20);
			title.setTextColor(Color.WHITE);
			title.setGravity(Gravity.CENTER);
			title.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
			content = title;
		}
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "click ad " + data.getId() + " type=" + data.getType());
				if (data.getType() == 11) {
					Utils.gotoWechatProgram(mContext, data.getUrl());
				} else {
					SysCaller.callWebBrowser(mContext, data.getUrl());
				}
				next();
			}
		});
		mLayout.addView(content, new FrameLayout.LayoutParams(size, size));

		TextView close = new TextView(mContext);
		close.setText("×");
		close.setTextSize(24);
		close.setTextColor(Color.WHITE);
		close.setPadding(20, 0, 20, 0);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		mLayout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	private void next() {
		mCur++;
		if (mCur < mList.size()) {
			showAd();
		} else {
			dismiss();
		}
	}
}
