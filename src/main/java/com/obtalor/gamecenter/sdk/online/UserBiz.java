package com.obtalor.gamecenter.sdk.online;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.List;

import org.json.JSONObject;

public class UserBiz {
	private static PlatformAdapter mAdapter = null;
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
						Global.setRegTime(userInfo.optLong("regTime", -1));
						user = UserData.Parse(userInfo, true);
						if (user == null) {
							status = -1;
						} else {
							if (guestUUID.equals(user.getUid())) {
								UserMgr.cacheGuestUID("");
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

		if (status != 1) {
			UserMgr.setUserType(UserType.GUEST);
		} else {
			UserMgr.setUserType(UserType.USER);
			UserMgr.setCurrentLoginUser(user);
		}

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
		boolean uidChanged = false;

		UserData lastUser = UserMgr.getCurrentLoginUser();
		int status = -1;
		UserData user = null;
		try {
            JSONObject userData = new JSONObject();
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
							if (TextUtils.isEmpty(user.regAndroidId)) {
								try {
									UserData tmp = UserMgr.getUserWithCache();
									if (tmp != null) {
										user.regAndroidId = tmp.regAndroidId;
									}
								} catch (Exception ignored) {
								}
							}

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

	public static void showlogindialog(final IRetCallback callback) {
		if (checkHasChannelLogin()) {
			showChannelLogin(callback);
			return;
		}
		((Activity) SdkAPI.getContext()).runOnUiThread(new UserBiz$1(callback));
	}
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
}
