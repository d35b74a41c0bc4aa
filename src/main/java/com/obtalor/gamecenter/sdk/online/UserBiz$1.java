package com.obtalor.gamecenter.sdk.online;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.R;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

/**
 * UserBiz.showlogindialog 在UI线程显示的账号窗口: 登录, 注册, 找回密码, 修改密码.
 * 登录或注册成功回调OnSuccess(UserData), 未登录就关闭回调onFail.
 * (不用匿名类: 其名字会与UserBiz$1$1相同)
 */
class UserBiz$1 implements Runnable, View.OnClickListener, DialogInterface.OnDismissListener {

	private static final String TAG = "UserBiz";
	private static final int LOGIN = 1;
	private static final int REG = 2;
	private static final int FORGET = 3;
	private static final int UPDATE = 4;
	/** 切换到某个页面: TO + 页面 */
	private static final int TO = 10;
	private static final int CLOSE = 20;

	private final IRetCallback callback;
	private IRetCallback result;
	private Activity activity;
	private Dialog dialog;
	private LinearLayout form;
	private EditText etUser;
	private EditText etPwd;
	/** 注册: 确认密码; 修改密码: 原密码 */
	private EditText etA;
	/** 注册(选填), 找回密码: 手机号, 验证码 */
	private EditText etPhone;
	private EditText etCode;
	private boolean isLogined = false;

	UserBiz$1(IRetCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		activity = (Activity) SdkAPI.getContext();
		result = new UserBiz$1$1(this, callback);
		dialog = new Dialog(activity, R.style.NobackDialog);
		form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
		int padding = (int) Math.ceil(20 * Global.scale);
		form.setPadding(padding, padding, padding, padding);
		form.setMinimumWidth((int) Math.ceil(300 * Global.scale));
		dialog.setContentView(form);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(this);
		showForm(LOGIN, UserMgr.getUsername(), UserMgr.getUserPwd());
		dialog.show();
	}

	private EditText addInput(String hint, String text, boolean isPwd) {
		EditText et = new EditText(activity);
		et.setHint(hint);
		et.setText(text);
		et.setSingleLine(true);
		if (isPwd) {
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		form.addView(et, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return et;
	}

	private TextView addText(LinearLayout parent, int id, String text, int size) {
		TextView tv = new TextView(activity);
		tv.setId(id);
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(10, 10, 10, 10);
		if (id != 0) {
			tv.setOnClickListener(this);
		}
		parent.addView(tv);
		return tv;
	}

	private void showForm(int mode, String user, String pwd) {
		form.removeAllViews();
		etA = null;
		etPhone = null;
		etCode = null;
		LinearLayout title = new LinearLayout(activity);
		title.setGravity(Gravity.CENTER_VERTICAL);
		String[] titles = { "", "账号登录", "注册账号", "找回密码", "修改密码" };
		addText(title, 0, titles[mode], 20).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		addText(title, CLOSE, "×", 24);
		form.addView(title);

		etUser = addInput("账号(6-12位字母、数字或下划线)", user, false);
		if (mode == UPDATE) {
			etA = addInput("原密码", "", true);
		}
		etPwd = addInput(mode == LOGIN ? "密码" : mode == REG ? "密码(6-12位字母或数字)" : "新密码(6-12位字母或数字)", pwd, true);
		if (mode == REG) {
			etA = addInput("确认密码", "", true);
		}
		if (mode == REG || mode == FORGET) {
			etPhone = addInput(mode == REG ? "手机号(选填, 用于找回密码)" : "手机号", "", false);
			etCode = addInput("验证码", "", false);
		}

		Button submit = new Button(activity);
		submit.setId(mode);
		submit.setText(mode == LOGIN ? "登录" : mode == REG ? "注册" : "确定");
		submit.setBackgroundResource(R.drawable.bg_unite_button_orange);
		submit.setOnClickListener(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = 20;
		form.addView(submit, p);

		LinearLayout links = new LinearLayout(activity);
		links.setGravity(Gravity.CENTER);
		if (mode == LOGIN) {
			addText(links, TO + REG, "注册账号", 14);
			addText(links, TO + FORGET, "忘记密码", 14);
			addText(links, TO + UPDATE, "修改密码", 14);
		} else {
			addText(links, TO + LOGIN, "返回登录", 14);
		}
		form.addView(links);
	}

	private static String text(EditText et) {
		return et == null ? "" : et.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String user = text(etUser);
		String pwd = text(etPwd);
		if (id == CLOSE) {
			dialog.dismiss();
		} else if (id > TO) {
			showForm(id - TO, user, "");
		} else if (!UserInfoChecker.isUsernameValidate(user)) {
			Utils.showToast(activity, "账号需为6-12位字母、数字或下划线");
		} else if (!UserInfoChecker.isPwdValidate(pwd)) {
			Utils.showToast(activity, "密码需为6-12位字母或数字");
		} else if (id == REG && !pwd.equals(text(etA))) {
			Utils.showToast(activity, "两次输入的密码不一致");
		} else if (id == UPDATE && TextUtils.isEmpty(text(etA))) {
			Utils.showToast(activity, "请输入原密码");
		} else if (id == FORGET && (TextUtils.isEmpty(text(etPhone)) || TextUtils.isEmpty(text(etCode)))) {
			Utils.showToast(activity, "请输入手机号和验证码");
		} else {
			v.setEnabled(false);
			ThreadPool.getThreadPool().execute(new Request(id, user, pwd, text(etA), text(etPhone), text(etCode), v));
		}
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (!isLogined) {
			result.onFail("");
		}
	}

	/** 在后台向服务器请求, 再回到UI线程处理结果 */
	private class Request implements Runnable {
		private final int mode;
		private final String user;
		private final String pwd;
		private final String a;
		private final String phone;
		private final String code;
		private final View button;
		private boolean isDone = false;
		private UserData userData = null;
		private boolean isOk = false;

		Request(int mode, String user, String pwd, String a, String phone, String code, View button) {
			this.mode = mode;
			this.user = user;
			this.pwd = pwd;
			this.a = a;
			this.phone = phone;
			this.code = code;
			this.button = button;
		}

		@Override
		public void run() {
			if (!isDone) {
				if (mode == LOGIN) {
					userData = UserBiz.login(user, pwd);
				} else if (mode == REG) {
					userData = UserBiz.userReg(user, pwd, phone, code);
				} else if (mode == FORGET) {
					isOk = UserBiz.forgetPwd(user, phone, code, pwd);
				} else {
					isOk = UserBiz.updatePwd(user, a, pwd) == 1;
				}
				Log.i(TAG, "account request " + mode + " user=" + userData + " ok=" + isOk);
				isDone = true;
				activity.runOnUiThread(this);
				return;
			}
			button.setEnabled(true);
			if (mode == LOGIN || mode == REG) {
				if (userData != null) {
					isLogined = true;
					dialog.dismiss();
					result.OnSuccess(userData);
				} else {
					Utils.showToast(activity, mode == LOGIN ? "登录失败，账号或密码错误" : "注册失败，账号已存在或网络异常");
				}
			} else if (isOk) {
				Utils.showToast(activity, "密码已修改，请登录");
				showForm(LOGIN, user, pwd);
			} else {
				Utils.showToast(activity, mode == FORGET ? "找回密码失败，请检查手机号和验证码" : "修改密码失败，原密码错误");
			}
		}
	}
}
