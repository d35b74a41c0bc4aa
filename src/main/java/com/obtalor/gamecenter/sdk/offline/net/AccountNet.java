/*
 * Sends account requests to the server and turns the replies into Protocol<Account> results. login
 * and quickReg both go through postAccount, which posts JSON, parses the head with the inherited
 * parseProtocolHead, and parses an Account body only when the head status is positive. Parsing an
 * account also writes the registration time and login time into Global, which AllParamNet reads to
 * work out day ranges. updateUser posts profile changes and returns the raw reply text.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccountNet extends BaseNet {

	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_USERNAME = "username";
	private static final String LOGIN_TYPE = "loginType";
	private static final String LOGIN_TIME = "time";
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_UID = "uid";
	private static final String PARAM_ID = "id";
	private static final String REG_TIME = "regTime";
	/**
	 * On failure, quickReg and postAccount store a new Protocol here and return it, so the caller
	 * gets a Protocol object rather than null.
	 */
	private Protocol<Account> protocol = null;

	/**
	 * Returns null if any read throws, for example an id that cannot be read as an int. "id" takes
	 * precedence over "uid" when both are present, and either one is converted to a string.
	 */
	private Account parseAccountFromJson(JSONObject jsonObject) {
		Account account = null;
		try {
			account = new Account();
			if (jsonObject.has(PARAM_ID)) {
				account.setUid(String.valueOf(jsonObject
						.getInt(PARAM_ID)));
			} else if (jsonObject.has(PARAM_UID)) {
				account.setUid(String.valueOf(jsonObject
						.getInt(PARAM_UID)));
			}
			if (jsonObject.has(PARAM_USERNAME)) {
				account.username = jsonObject.getString(PARAM_USERNAME);
			}
			if (jsonObject.has(PARAM_NICKNAME)) {
				account.nickname = jsonObject.getString(PARAM_NICKNAME);
			}
			if (jsonObject.has(PARAM_TOKEN)) {
				account.token = jsonObject.getString(PARAM_TOKEN);
			}
			// Side effect: a registration time in the reply updates Global. optLong falls back to
			// 0 if the value is not a number.
			if (jsonObject.has(REG_TIME)) {
				account.regTime = jsonObject.optLong(REG_TIME, 0);
				Global.setRegTime(account.regTime);
			}
			// The reply's time becomes Global.curTime, which AllParamNet treats as seconds and
			// uses as the current day.
			if (jsonObject.has(LOGIN_TIME)) {
				account.loginTime = jsonObject.optLong(LOGIN_TIME, 0);
				Global.curTime = account.loginTime;
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
			account = null;
		}
		return account;
	}

	/**
	 * Returns null if building the request throws; channel is always sent as 1.
	 */
	public Protocol<Account> login(String username){
		Protocol<Account> protocol = null;
		try {
			JSONObject resObject = new JSONObject();
			resObject.put(PARAM_USERNAME, username);
			resObject.put(LOGIN_TYPE, Global.loginType);
			resObject.put(PARAM_CHANNEL, 1);
			protocol = postAccount("http://api.game-sdk.example/user/login",
					resObject);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return protocol;
	}
	
	/**
	 * Posts with no request body.
	 */
	public Protocol<Account> quickReg() {
		Protocol<Account> protocol;
		try {
			protocol = postAccount("http://api.game-sdk.example/user/quickReg", null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			this.protocol = new Protocol<Account>();
			protocol = this.protocol;
		}
		return protocol;

	}

	private Protocol<Account> postAccount(String url, JSONObject resObj) {
		try {
			String jsonStr = HttpClientUtil.postJSON(url, resObj);
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				Protocol<Account> protocol = new Protocol<Account>();
				protocol.head = parseProtocolHead(json);
				// The body is parsed from the same top-level JSON as the head. A missing head or a
				// status of zero or less leaves body null.
				if (protocol.head != null && protocol.head.status > 0) {
					protocol.body = parseAccountFromJson(json);
				}
				return protocol;
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
			this.protocol = new Protocol<Account>();
		}

		return protocol;
	}
	/**
	 * phone is sent only when non-empty, while nickname and token are always put (a null value
	 * removes the key). Returns the raw response text, or an empty string if the post throws.
	 */
	public String updateUser(String nickname,String phone,String token){
		JSONObject json = new JSONObject();
		try{
			json.put("nickname",nickname);
			if(phone!=null && !"".equals(phone)){
				json.put("phone", phone);
			}
			json.put(PARAM_TOKEN,token);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String result = "";
		try {
			result = HttpClientUtil.postJSON("http://api.game-sdk.example/user/updateUser", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
}
