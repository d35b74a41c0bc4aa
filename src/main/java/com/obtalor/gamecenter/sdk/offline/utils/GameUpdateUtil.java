package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 游戏版本更新提示
 */
public class GameUpdateUtil {

	private static GameUpdateUtil instance = null;
	private Context mContext;

	private GameUpdateUtil(Context context) {
		mContext = context;
	}

	public static GameUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GameUpdateUtil(context);
		}
		instance.mContext = context;
		return instance;
	}

	/**
	 * 提示更新, 点击更新打开下载地址
	 * @param downloadUrl 下载地址
	 * @param isUpdate 1强制更新(不能取消)
	 */
	public void updateGame(final String downloadUrl, final int isUpdate) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
							.setTitle("发现新版本")
							.setMessage(isUpdate == 1 ? "请更新到最新版本后继续游戏" : "有新版本可以更新, 是否更新?")
							.setCancelable(isUpdate != 1)
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Tools.callWebBrowser(mContext, downloadUrl);
								}
							});
					if (isUpdate != 1) {
						builder.setNegativeButton("取消", null);
					}
					AlertDialog dialog = builder.show();
					if (isUpdate == 1) {
						// 强制更新: 点击更新不关闭提示
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Tools.callWebBrowser(mContext, downloadUrl);
							}
						});
					}
				} catch (Exception e) {
					Log.e("GameUpdateUtil", "updateGame " + e);
				}
			}
		});
	}
}
