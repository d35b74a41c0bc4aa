/*
 * Handles account login, registration and password changes against the game-center server, plus
 * the login dialog. Each request posts JSON through HttpClientUtil and counts a response "status"
 * of 1 as success. login and bindThridPartAccount then update UserMgr's user type and current
 * user, and call UserMgr.sendUidMsgUnity when the uid changes. They also pass the response's
 * "param" object on through parseServerData. showlogindialog defers to a channel login when the
 * first platform PlatformAdapter reports offers one; otherwise it opens AccountDialog on the UI
 * thread, whose requests run on ThreadPool and report back through GuestFallbackCallback.
 */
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

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.R;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class UserBiz {
	/**
	 * Built from the first channel platform on first use and then kept; while the platform list is
	 * null or empty, nothing is cached and each call retries.
	 */
	private static PlatformAdapter mAdapter = null;
	/**
	 * Logs in with a nickname and third-party id under the fixed password "1"; an empty id also
	 * becomes "1". Returns the server status: 0 when it is absent, and -1 when data or user is
	 * missing or anything throws.
	 */
	public static int bindThridPartAccount(String nick, String thirdAccountId) {
		if (TextUtils.isEmpty(thirdAccountId)) {
			thirdAccountId = "1";
		}

		boolean uidChanged = false;
		UserData lastUser = UserMgr.getCurrentLoginUser();
		String guestUUID = UserMgr.getCachedGuestUID();
		int status = -1;
		UserData user = null;
		try {
            JSONObject userData = new JSONObject();
			// USER is set before the request; the branch after the try resets it to GUEST for any
			// status other than 1.
			UserMgr.setUserType(UserType.USER);
			userData.put("username", nick);
			userData.put("password", "1");
			userData.put("third_account", thirdAccountId);

			String httpres = HttpClientUtil.postJSON("http://api.gamecenter.example/user/login", userData);

			JSONObject jsonObject = new JSONObject(httpres);
			status = jsonObject.optInt("status", 0);
			if (status == 1) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data == null) {
					status = -1;
				} else {
					JSONObject userInfo = data.optJSONObject("user");

					if (userInfo == null) {
						status = -1;
					} else {
						// regTime is stored as soon as the user object exists, as -1 when absent,
						// even if parsing then fails.
						Global.setRegTime(userInfo.optLong("regTime", -1));
						user = UserData.Parse(userInfo, true);
						if (user == null) {
							status = -1;
						} else {
							if (guestUUID.equals(user.getUid())) {
								UserMgr.cacheGuestUID("");
							}
							parseServerData(data);
							// The comparison ignores case, so "AB12" after "ab12" is not a change;
							// having no previous user always counts as one.
							uidChanged = lastUser == null || !user.getUid().equalsIgnoreCase(lastUser.getUid());
						}
					}
				}
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
			user = null;
			status = -1;
		}

		if (status != 1) {
			UserMgr.setUserType(UserType.GUEST);
		} else {
			UserMgr.setUserType(UserType.USER);
			UserMgr.setCurrentLoginUser(user);
		}

		// Called only after the user type and current user are updated.
		if (uidChanged) {
			UserMgr.sendUidMsgUnity(lastUser, user);
		}
		return status;
	}

	private static boolean checkHasChannelLogin() {
		PlatformAdapter adapter = getPayAdapter();
		if (adapter == null)
			return false;
		return adapter.hasChannelLogin();
	}

	/**
	 * Returns true only for status 1. On success, a cached user with the same username gets the
	 * new password, and the whole record is saved again so the cache matches the server.
	 */
	public static boolean forgetPwd(String usernmae, String phone, String smscode, String newPwd) {
		int status = -1;
		try {
            JSONObject userData = new JSONObject();
			userData.put("username", usernmae);
			userData.put("reset_password", newPwd);
			userData.put("phone", phone);
			userData.put("sms_code", smscode);

			String httpres = HttpClientUtil.postJSON("http://api.gamecenter.example/user/forgetPassword", userData);
			JSONObject jsonObject = new JSONObject(httpres);
			status = jsonObject.optInt("status", 0);
			if (status == 1) {
				UserData user = UserMgr.getUserWithCache();
				if (user != null && usernmae.equals(user.username)) {
					user.pwd = newPwd;
					UserMgr.saveUserInfo(user.toJson().toString());
				}
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return status == 1;
	}

	private static PlatformAdapter getPayAdapter() {
		if (mAdapter != null)
			return mAdapter;
		// Only the first listed platform is used.
		List<String> platforms = PlatformAdapter.getChannelPlatform();
		if (platforms != null && platforms.size() != 0) {
			mAdapter = PlatformAdapter.build(platforms.get(0));
			return mAdapter;
		}
		return null;
	}

	/**
	 * Logs in with the given account; empty username or password logs in as guest.
	 */
	public static UserData login(String username, String pwd) {
		// Returns the parsed user on status 1 and null otherwise; the current user is replaced
		// only on success.
		boolean uidChanged = false;

		UserData lastUser = UserMgr.getCurrentLoginUser();
		int status = -1;
		UserData user = null;
		try {
            JSONObject userData = new JSONObject();
			// For a guest, the posted body is an empty JSON object.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
				UserMgr.setUserType(UserType.GUEST);
			} else {
				userData.put("username", username);
				userData.put("password", pwd);
				UserMgr.setUserType(UserType.USER);
			}


			String httpres = HttpClientUtil.postJSON("http://api.gamecenter.example/user/login", userData);
			JSONObject jsonObject = new JSONObject(httpres);
			status = jsonObject.optInt("status", 0);
			if (status == 1) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data == null) {
					status = -1;
				} else {
					JSONObject userInfo = data.optJSONObject("user");

					if (userInfo == null) {
						status = -1;
					} else {
						Global.setRegTime(userInfo.optLong("regTime", -1));
						user = UserData.Parse(userInfo, true);
						if (user == null) {
							status = -1;
						} else {
							// A response without android_id keeps the one from the cached user;
							// errors reading the cache are ignored.
							if (TextUtils.isEmpty(user.regAndroidId)) {
								try {
									UserData tmp = UserMgr.getUserWithCache();
									if (tmp != null) {
										user.regAndroidId = tmp.regAndroidId;
									}
								} catch (Exception ignored) {
								}
							}

							// An empty username marks a guest, whose uid is cached for
							// bindThridPartAccount to compare later. Named logins fill any
							// username or password the server left empty with the typed values.
							if (TextUtils.isEmpty(username)) {
								UserMgr.cacheGuestUID(user.getUid());
							} else {
								if (TextUtils.isEmpty(user.username)) {
									user.username = username;
								}

								if (TextUtils.isEmpty(user.pwd)) {
									user.pwd = pwd;
								}
							}

							parseServerData(data);
							uidChanged = lastUser == null || !user.getUid().equalsIgnoreCase(lastUser.getUid());
						}
					}
				}
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
			user = null;
			status = -1;
		}

		if (status == 1) {
			UserMgr.setCurrentLoginUser(user);
		}

		// Credentials are saved only for a named login that succeeded; failures and guest logins
		// set GUEST.
		if (status != 1 || TextUtils.isEmpty(username)) {
			UserMgr.setUserType(UserType.GUEST);
		} else {
			UserMgr.setUserType(UserType.USER);
			UserMgr.saveUserInfo(username, pwd);
		}

		if (uidChanged) {
			UserMgr.sendUidMsgUnity(lastUser, user);
		}
		return user;
	}

	public static UserData loginWithGuest() {
		return login("", "");
	}

	/**
	 * Clears all stored login records through AccountBiz, then wraps data's "param" as
	 * {"status":1,"param":…}. The wrapper is kept in Global.packListJson and its text is passed to
	 * SDKUtils.onGetPacksList. A missing "param" leaves only "status", since org.json's put drops
	 * null values. Errors are swallowed.
	 */
	private static void parseServerData(JSONObject data) {
		if (data == null)
			return;
		try {
			Log.e("Unity","clearAllOldLoginRecord");
			AccountBiz.getInstance().clearAllLoginRecord();

			JSONObject paramsResult = data.optJSONObject("param");
			JSONObject parmasJson = new JSONObject();
			parmasJson.put("status",1);
			parmasJson.put("param",paramsResult);
			Global.packListJson = parmasJson;
			SDKUtils.onGetPacksList(parmasJson.toString());

		} catch (Exception e) {
		}
	}

	private static void showChannelLogin(final IRetCallback callback) {


	}

	/**
	 * Channel login wins when available. The cast needs SdkAPI's context to be an Activity.
	 */
	public static void showlogindialog(final IRetCallback callback) {
		if (checkHasChannelLogin()) {
			showChannelLogin(callback);
			return;
		}
		((Activity) SdkAPI.getContext()).runOnUiThread(new AccountDialog(callback));
	}
	/**
	 * Returns the raw status: 1 on success, 0 when it is absent, and -1 when the request or
	 * parsing throws. Keeps the cached record in step the same way forgetPwd does.
	 */
	public static int updatePwd(String username, String old_pwd, String new_pwd) {
		int result = -1;
		try {
            JSONObject userData = new JSONObject();
			userData.put("username", username);
			userData.put("password", old_pwd);
			userData.put("new_password", new_pwd);

			String httpres = HttpClientUtil.postJSON("http://api.gamecenter.example/user/updatePassword", userData);
			JSONObject jsonObject = new JSONObject(httpres);
			result = jsonObject.optInt("status", 0);
			if (result == 1) {
				UserData user = UserMgr.getUserWithCache();
				if (user != null && username.equals(user.username)) {
					user.pwd = new_pwd;
					UserMgr.saveUserInfo(user.toJson().toString());
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Sets GUEST first, and sends phone and code only when a code is given. On success, the guest
	 * cache is cleared and login is called to open the session. The result is null when
	 * registration fails or login returns null.
	 */
	public static UserData userReg(String username, String pwd, String phone, String smscode) {
		UserData user = null;
		try {
			UserMgr.setUserType(UserType.GUEST);
            JSONObject userData = new JSONObject();
			userData.put("username", username);
			userData.put("password", pwd);
			if (!TextUtils.isEmpty(smscode)) {
				userData.put("phone", phone);
				userData.put("sms_code", smscode);
			}
			String httpres = HttpClientUtil.postJSON("http://api.gamecenter.example/user/accountReg", userData);
			JSONObject jsonObject = new JSONObject(httpres);
			if (jsonObject.optInt("status", 0) == 1) {
				UserMgr.cacheGuestUID("");
				String androidId = "";

				try {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						androidId = data.optString("android_id", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				UserData loginUser = login(username, pwd);
				// The android_id from registration overrides the one login stored, and the user is
				// set again so UserMgr holds it.
				if (!TextUtils.isEmpty(androidId)) {
					loginUser.regAndroidId = androidId;
					UserMgr.setCurrentLoginUser(loginUser);
				}
				user = loginUser;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		return user;
	}

	/**
	 * UserBiz.showlogindialog 在UI线程显示的账号窗口: 登录, 注册, 找回密码, 修改密码.
	 * 登录或注册成功回调OnSuccess(UserData), 未登录就关闭回调onFail.
	 */
	private static class AccountDialog implements Runnable, View.OnClickListener, DialogInterface.OnDismissListener {

		private static final String TAG = "UserBiz";
		/**
		 * Modes double as view ids. The submit button uses the mode (1-4), links use TO plus the
		 * target mode (11-14), and the close mark uses CLOSE; onClick tells them apart by these
		 * ranges.
		 */
		private static final int LOGIN = 1;
		private static final int REG = 2;
		private static final int FORGET = 3;
		private static final int UPDATE = 4;
		/** 切换到某个页面: TO + 页面 */
		private static final int TO = 10;
		private static final int CLOSE = 20;

		private final IRetCallback callback;
		/**
		 * Wraps callback in GuestFallbackCallback; it is created in run, so it stays null until
		 * the dialog is shown.
		 */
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
		/**
		 * Set just before a successful dismiss so onDismiss does not report failure.
		 */
		private boolean isLogined = false;

		AccountDialog(IRetCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			activity = (Activity) SdkAPI.getContext();
			result = new GuestFallbackCallback(callback);
			dialog = new Dialog(activity, R.style.NobackDialog);
			form = new LinearLayout(activity);
			form.setOrientation(LinearLayout.VERTICAL);
			form.setBackgroundResource(R.drawable.dilog_blue_backgound_round);
			// Scaled by Global.scale: at 2.0 the padding is 40 px and the minimum width 600 px.
			int padding = (int) Math.ceil(20 * Global.scale);
			form.setPadding(padding, padding, padding, padding);
			form.setMinimumWidth((int) Math.ceil(300 * Global.scale));
			dialog.setContentView(form);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(this);
			// Opens on the login form, prefilled with UserMgr's saved name and password.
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
			// Id 0 makes a plain label; any other id makes the text clickable and routes it to
			// onClick.
			if (id != 0) {
				tv.setOnClickListener(this);
			}
			parent.addView(tv);
			return tv;
		}

		private void showForm(int mode, String user, String pwd) {
			// The form is rebuilt on every switch, and the optional fields are nulled first so
			// text() reads "" for fields this mode lacks.
			form.removeAllViews();
			etA = null;
			etPhone = null;
			etCode = null;
			LinearLayout title = new LinearLayout(activity);
			title.setGravity(Gravity.CENTER_VERTICAL);
			// Indexed by mode 1-4; slot 0 is unused.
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
			// CLOSE (20) must be checked before id > TO, since 20 is also above 10. A link such as
			// 12 opens form 2, keeping the username but clearing the password. Both field rules
			// apply to every submit, and in FORGET and UPDATE the password field holds the new
			// password.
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
				// Disabled until Request re-enables it on the UI thread, so a second tap cannot
				// send a second request.
				v.setEnabled(false);
				ThreadPool.getThreadPool().execute(new Request(id, user, pwd, text(etA), text(etPhone), text(etCode), v));
			}
		}

		@Override
		public void onDismiss(DialogInterface d) {
			// Dismiss runs both for the close mark and after success; isLogined separates the two.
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
				// The same object runs twice: first on the thread pool, where it makes the
				// blocking call and sets isDone, then on the UI thread to show the result.
				if (!isDone) {
					if (mode == LOGIN) {
						userData = UserBiz.login(user, pwd);
					} else if (mode == REG) {
						userData = UserBiz.userReg(user, pwd, phone, code);
					} else if (mode == FORGET) {
						isOk = UserBiz.forgetPwd(user, phone, code, pwd);
					} else {
						// UPDATE sends the old password taken from etA.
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
						// Set before dismiss because dismiss calls onDismiss, which would
						// otherwise report failure.
						isLogined = true;
						dialog.dismiss();
						result.OnSuccess(userData);
					} else {
						Utils.showToast(activity, mode == LOGIN ? "登录失败，账号或密码错误" : "注册失败，账号已存在或网络异常");
					}
				} else if (isOk) {
					Utils.showToast(activity, "密码已修改，请登录");
					// After a password change, the login form opens prefilled with the new
					// password.
					showForm(LOGIN, user, pwd);
				} else {
					Utils.showToast(activity, mode == FORGET ? "找回密码失败，请检查手机号和验证码" : "修改密码失败，原密码错误");
				}
			}
		}
	}

	/**
	 * Passes successes straight through; only onFail adds behaviour.
	 */
	private static class GuestFallbackCallback implements IRetCallback {
		private final IRetCallback callback;

		GuestFallbackCallback(IRetCallback callback) {
			this.callback = callback;
		}

		@Override
		public void OnSuccess(Object t) {
			this.callback.OnSuccess(t);
		}

		@Override
		public void onFail(Object t) {
			// A failed account login falls back to a guest login in the background
			if (UserMgr.getUserType() == UserType.USER) {
				ThreadPool.getThreadPool().execute(new Runnable() {

					public void run() {
						UserBiz.loginWithGuest();
					}
				});
			}
			// The caller is told of the failure right away, without waiting for the guest login.
			this.callback.onFail(t);
		}
	}
}
