/*
 * Tracks daily play time against a limit in minutes and shows a blocking anti-addiction notice
 * once it is reached. initRecordingtime stores the limit, resets the played total when the saved
 * last-play date is not today, and starts a background thread that adds time in 6-second ticks
 * through SharedPreferencesDataManager. When the total reaches the limit, the thread builds a
 * readable duration and hands it to ShowPreventAddiction, which builds the dialog on the UI
 * thread.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.R;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreventAddiction {

	@SuppressLint("SimpleDateFormat")
	private static String getdate() {
		// Day-level date string, so the stored played time can be compared per calendar day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	public static void initRecordingtime(final int _time) {
		SharedPreferencesDataManager.savePreventAdditionTime(_time);
		// A limit of zero or less only stores the setting and starts no counting thread.
		if (_time > 0) {
			// played time is counted per day
			if(!SharedPreferencesDataManager.getPreventLastPlayDate().equals(getdate())){
				SharedPreferencesDataManager.savePreventPlayedTime(0);
			}
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							int localTime = SharedPreferencesDataManager.getPreventPlayedTime();
							boolean flg = true;
							while (flg) {
								// localTime is in seconds and the limit is in minutes, so 30
								// minutes means 1800 seconds, or 300 counted ticks.
								if (localTime < _time * 60) {
									Thread.sleep(6000);
									// A tick counts only while the network is available, so
									// offline play does not add to the total.
									if (Utils.isNetworkAvailable(SdkAPI.getContext())) {
										localTime += 6;
										SharedPreferencesDataManager.savePreventLastPlayTime(getdate());
										SharedPreferencesDataManager.savePreventPlayedTime(localTime);
									}
									Log.i("Payment", "GametimeLenth = " + localTime);
								} else {
									String showTime="";
									if(_time >= 60){
										// Example: 90 gives "1小时30分钟", 120 gives "2小时" with no
										// minute part, and 45 goes to the else branch as "45分钟".
										showTime = _time / 60 + "小时" + (_time % 60 > 0 ? _time % 60 + "分钟" : "");
									}else{
										showTime = _time + "分钟";
									}
									// With no network at this point the notice is skipped, but the
									// loop still ends, so it is not shown later in this run.
									if (Utils.isNetworkAvailable(SdkAPI.getContext())) {
										ShowPreventAddiction(showTime);
									}
									flg = false;
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void ShowPreventAddiction(final String showTime) {
		// The SDK context must be an Activity here, or the cast throws before anything is shown.
		final Activity activity = (Activity) SdkAPI.getContext();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity, R.style.NobackDialog);
				
				LinearLayout layout = new LinearLayout(activity);
				// 白色背景
				layout.setBackgroundResource(R.drawable.dialog_bg);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
				layout.setGravity(Gravity.CENTER);
				// Sizes are design units multiplied by Global.scale and rounded up, so a scale of
				// 1.5 gives 38 px of padding.
				int padding = (int) Math.ceil(25 * Global.scale);
				layout.setPadding(padding, padding, padding, padding);

				TextView content = new TextView(activity, null,	android.R.style.Widget_DeviceDefault_TextView);
				content.setTextColor(Color.WHITE);
				content.setPadding(0, 0, 0, padding);
				content.setGravity(Gravity.CENTER);
				Spannable span = new SpannableString("您累计游戏时间已达到" + showTime + "，已经被纳入防沉迷系统，请您立即做适当休息！");
				// The fixed prefix is 10 characters long, so the yellow span covers exactly the
				// inserted showTime text.
				span.setSpan(new ForegroundColorSpan(Color.YELLOW), 10, 10 + showTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				content.setText(span);
				layout.addView(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ImageView view = new ImageView(activity);

				int width = (int) Math.ceil(78 * Global.scale);
				int height = (int) Math.ceil(78 * Global.scale);
				view.setImageResource(R.drawable.pay_success_img);
				view.setBackgroundColor(Color.WHITE);
				layout.addView(view, width, height);

				Button button = new Button(activity);
				button.setText("确定");
				button.setBackgroundResource(R.drawable.bg_unite_button_orange);
				int buttonWidth = (int) Math.ceil(160 * Global.scale);
				int buttonHeight = (int) Math.ceil(50 * Global.scale);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
				p.topMargin = padding;
				layout.addView(button, p);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// The dialog is 244 scaled units wide but never wider than the screen; at scale 2
				// that is 488 px, cut to 480 on a 480-px screen.
				int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
				int dialogWidth = (int) Math.ceil((220 + 24) * Global.scale);
				if (dialogWidth > screenWidth)
					dialogWidth = screenWidth;

				LayoutParams params = new LayoutParams(dialogWidth,	LayoutParams.WRAP_CONTENT);

				dialog.setContentView(layout, params);
				dialog.setCanceledOnTouchOutside(false);
				// Back and outside taps are both disabled, so the button is the only way to close
				// the notice.
				dialog.setCancelable(false);

				dialog.show();

			}
		});

	}
}
