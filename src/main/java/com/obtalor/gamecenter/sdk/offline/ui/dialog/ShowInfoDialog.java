package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.R;

/**
 * 信息窗口: 显示一段文字, 确定关闭
 */
public class ShowInfoDialog extends Dialog {

	public ShowInfoDialog(Context context, String showStr) {
		super(context, R.style.NobackDialog);
		int padding = (int) Math.ceil(20 * Global.scale);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);

		TextView content = new TextView(context);
		content.setTextColor(Color.WHITE);
		content.setTextSize(18);
		content.setText(showStr == null ? "" : showStr);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		layout.addView(scroll, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button button = new Button(context);
		button.setText("确定");
		button.setBackgroundResource(R.drawable.bg_unite_button_orange);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) Math.ceil(160 * Global.scale), (int) Math.ceil(50 * Global.scale));
		p.topMargin = padding;
		layout.addView(button, p);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
