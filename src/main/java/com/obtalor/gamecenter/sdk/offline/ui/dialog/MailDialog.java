package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.R;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.models.Mail;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 邮件窗口: 未读在前列出邮件, 打开即标为已读, 删除的邮件id记入delete_mail_id不再显示
 */
public class MailDialog extends Dialog {

	private Context mContext;
	private MailCloseListener mListener;
	private LinearLayout mBody;
	private int padding;

	public MailDialog(Context context, MailCloseListener listener) {
		super(context, R.style.NobackDialog);
		mContext = context;
		mListener = listener;
		padding = (int) Math.ceil(15 * Global.scale);
		MailBiz.getInstance().loadData();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth((int) Math.ceil(300 * Global.scale));

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = newText("邮  件", 20);
		titleLayout.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView close = newText("×", 24);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		titleLayout.addView(close);
		layout.addView(titleLayout);

		ScrollView scroll = new ScrollView(context);
		mBody = new LinearLayout(context);
		mBody.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mBody);
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(300 * Global.scale)));

		setContentView(layout);
		setCanceledOnTouchOutside(false);
		showList();
	}

	private TextView newText(String text, int size) {
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(0, padding / 2, 0, padding / 2);
		return tv;
	}

	private Button newButton(String text, View.OnClickListener l) {
		Button button = new Button(mContext);
		button.setText(text);
		button.setBackgroundResource(R.drawable.bg_unite_button_orange);
		button.setOnClickListener(l);
		return button;
	}

	private void showList() {
		mBody.removeAllViews();
		ArrayList<Mail> list = MailBiz.getInstance().mailList;
		if (list == null || list.size() == 0) {
			mBody.addView(newText("暂无邮件", 16));
			return;
		}
		for (final Mail mail : list) {
			TextView item = newText((mail.isRead == 0 ? "[未读] " : "[已读] ") + mail.title, 16);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDetail(mail);
				}
			});
			mBody.addView(item);
		}
	}

	private void showDetail(final Mail mail) {
		mail.isRead = 1;
		MailBiz.getInstance().saveMailState();

		mBody.removeAllViews();
		mBody.addView(newText(mail.title, 18));
		mBody.addView(newText(mail.content, 16));
		LinearLayout buttons = new LinearLayout(mContext);
		buttons.setGravity(Gravity.CENTER);
		buttons.addView(newButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		}));
		buttons.addView(newButton("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMail(mail);
				showList();
			}
		}));
		mBody.addView(buttons);
	}

	private void deleteMail(Mail mail) {
		MailBiz.getInstance().mailList.remove(mail);
		MailBiz.getInstance().saveMailState();
		SharedPreferences spf = mContext.getSharedPreferences(Constants.SP_MAIL_FILE, Context.MODE_PRIVATE);
		ArrayList<Mail> delList = new ArrayList<Mail>();
		try {
			JSONArray ids = new JSONArray(spf.getString(Constants.SP_DELETE_MAIL_ID_KEY, "[]"));
			for (int i = 0; i < ids.length(); i++) {
				delList.add(new Mail(ids.getJSONObject(i)));
			}
		} catch (Exception e) {
			Log.e("MailDialog", "delete_mail_id " + e);
		}
		delList.add(mail);
		spf.edit().putString(Constants.SP_DELETE_MAIL_ID_KEY, MailBiz.getInstance().getDelIds(delList)).commit();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mListener != null) {
			mListener.onClose();
		}
	}
}
