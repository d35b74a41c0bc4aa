/*
 * Keeps local login records and drives the login flow. fastLogin reuses the last-used account or
 * registers one through AccountNet.quickReg, then logs in through AccountNet.login. Records live
 * in RecordUtil storage: the "splr_"+flag file maps each username to an account JSON string, and
 * the "spv_"+flag file holds the last-login name under "spllu". Both file names depend on
 * URLConfig.getFlag(). A login with a positive uid becomes Global.curAccount and is written back
 * to both files.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AccountBiz {
	/**
	 * Created eagerly; getInstance only rebuilds it if the field has been set to null.
	 */
	private static AccountBiz _instance = new AccountBiz();

	private AccountNet accountNet = new AccountNet();

	private static final String PARAM_USERNAME = "username";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_UID = "uid";
	private static final String REG_TIME = "regTime";

	public static AccountBiz getInstance() {
		if (_instance == null) {
			_instance = new AccountBiz();
		}
		return _instance;
	}

	private AccountBiz() {

	}

	/**
	 * Wipes every stored account and the last-login name. It also writes an empty value under
	 * "abc_124" in the "spv_info" file.
	 */
	public void clearAllLoginRecord() {
		String fileName = "splr_" + URLConfig.getFlag();
		RecordUtil.clearRecord(SdkAPI.getContext(), fileName);
		RecordUtil.removeRecord(SdkAPI.getContext(),
				"spv_" + URLConfig.getFlag(), "spllu");
		RecordUtil.writeRecord(SdkAPI.getContext(), "spv_info",
				"abc_124", "");
	}

	/**
	 * After removing the name, it falls back to the last entry of the sorted list from
	 * getLoginRecords. The name therefore stays empty only when no records remain.
	 */
	public void deleteLastLoginUsername() {
		String fileName = "spv_" + URLConfig.getFlag();
		RecordUtil.removeRecord(SdkAPI.getContext(), fileName,
				"spllu");

		ArrayList<Account> loginRecords = getLoginRecords();
		if (loginRecords != null && loginRecords.size() > 0) {
			Account record = loginRecords.get(loginRecords.size() - 1);
			if (record != null) {
				saveLastLoginUsername(record.username);
			}
		}
	}

	/**
	 * When the deleted account was the last one used, the last-login name is repointed so
	 * fastLogin does not look up a record that is gone.
	 */
	public void deleteLoginRecord(String username) {
		String fileName = "splr_" + URLConfig.getFlag();
		RecordUtil.removeRecord(SdkAPI.getContext(), fileName, username);

		String lastLoginUsername = getLastLoginUsername();
		if (lastLoginUsername != null && lastLoginUsername.equals(username)) {
			deleteLastLoginUsername();
		}
	}

	/**
	 * Returns null when registration fails or any exception occurs; otherwise returns the Protocol
	 * from login. A newly registered account is saved before login, so a retry after a failed
	 * login reuses it instead of registering again.
	 */
	public Protocol<Account> fastLogin() {
		
		try{
			Protocol<Account> protocol = new Protocol<Account>();
			protocol.body = getLastLoginRecord();
			
			if (protocol.body == null) {
				protocol = accountNet.quickReg();
				
				if (protocol == null || protocol.body == null) {
					protocol = null;
				}else{
					saveLastLoginUsername(protocol.body.username);
					saveLoginRecord(protocol.body);
					// Class.forName checks that GDTAction is present at runtime. If it is missing
					// or the REGISTER report fails, the exception is swallowed.
					try {
						Class.forName("com.qq.gdt.action.GDTAction");
						JSONObject obj = new JSONObject();
						obj.put("value", protocol.body.getUid());
						obj.put("name", "uid");
						GDTAction.logAction("REGISTER", obj);
					}catch (Exception e) {
					}
				}
			}
			
			if(null != protocol && null != protocol.body){
				// regTime goes into Global first because login copies Global.getRegTime() into the
				// account it saves.
				Global.setRegTime(protocol.body.regTime);
				protocol = login(protocol.body.username); 
			}
			
			return protocol;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Account getLastLoginRecord() {
		return getLoginRecord(getLastLoginUsername());
	}

	public String getLastLoginUsername() {
		String fileName = "spv_" + URLConfig.getFlag();
		return RecordUtil.readRecord(SdkAPI.getContext(), fileName, "spllu");
	}

	/**
	 * Scans every decoded record and returns the first whose username matches. A null or empty
	 * name returns null without reading storage.
	 */
	public Account getLoginRecord(String username) {
		if (username == null || username.equals("")) {
			return null;
		}
		ArrayList<Account> loginRecords = getLoginRecords();
		if (loginRecords != null && loginRecords.size() > 0) {
			for (Account record : loginRecords) {
				if (record.username.equals(username)) {
					return record;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when the file has no entries. Entries whose JSON fails to
	 * parse are skipped, and the rest are sorted by Account's natural order.
	 */
	public ArrayList<Account> getLoginRecords() {
		ArrayList<Account> loginRecords = new ArrayList<Account>();
		String fileName = "splr_" + URLConfig.getFlag();
		HashMap<String, String> map = RecordUtil.readAllRecord(SdkAPI.getContext(), fileName);
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				Account record = convertToAccount(entry.getValue());
				if (record != null) {
					loginRecords.add(record);
				}
			}
		} else {
			return null;
		}
		Collections.sort(loginRecords);
		return loginRecords;
	}

	/**
	 * Never returns null: a null network result or an exception yields an empty Protocol. A head
	 * status of -1 deletes the local record for that username. The account is saved and made
	 * current only when its uid parses to a positive int; a non-numeric uid throws and is ignored.
	 */
	public Protocol<Account> login(String username) {
		Account account = null;
		Protocol<Account> protocol = null;

		try {
			protocol = accountNet.login(username);

			if (protocol == null) {
				Log.d("debug", "login : " + username + " protocol null");
				protocol = new Protocol<Account>();
			} else if(protocol.head != null &&
					protocol.head.status == -1){
				Log.d("debug", "login : " + username + " not exist");
				deleteLoginRecord(username);
			}
			
			account = protocol.body;
		} catch (Exception e) {
			Log.printStackTrace(e);
			return new Protocol<Account>();
		}

		try {
			if (account == null || Integer.parseInt(account.getUid()) <= 0) {
			} else {
				// The response's regTime and username are replaced with the stored registration
				// time and the name used to log in.
				account.regTime = Global.getRegTime();
				account.username = username;
				saveLastLoginUsername(account.username);
				saveLoginRecord(account);
				Global.curAccount = account;
			}
		} catch (Exception e) {
		}

		return protocol;
	}

	/**
	 * Saving a record also makes it the last-login account.
	 */
	public void saveLoginRecord(Account loginRecord) {
		if (loginRecord == null) {
			return;
		}
		String fileName = "splr_" + URLConfig.getFlag();
		RecordUtil.writeRecord(SdkAPI.getContext(), fileName, loginRecord.username,
				convertToAccountJsonStr(loginRecord));
		saveLastLoginUsername(loginRecord.username);
	}

	public void updateNickname(String nickname) {
		if (Global.curAccount != null) {
			Global.curAccount.nickname = nickname;
		}
	}

	public String updateUser(String nickname, String phone, String token) {
		return accountNet.updateUser(nickname, phone, token);
	}

	/**
	 * Always writes uid, username and regTime, but writes nickname only when it is non-empty.
	 * Returns null on a JSON error.
	 */
	private String convertToAccountJsonStr(Account loginRecord) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject();
			jsonObj.put(PARAM_UID, loginRecord.getUid());
			if (loginRecord.nickname != null && !"".equals(loginRecord.nickname)) {
				jsonObj.put(PARAM_NICKNAME, loginRecord.nickname);
			}
            jsonObj.put(PARAM_USERNAME, loginRecord.username);
            jsonObj.put(REG_TIME, loginRecord.regTime);
			return jsonObj.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * uid is read as an int and stored back as a string, so a non-numeric uid makes the whole
	 * record null. Keys absent from the JSON leave the Account defaults in place.
	 */
	private Account convertToAccount(String jsonStr) {
		Account account;
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			account = new Account();
			if (jsonObj.has(PARAM_UID)) {
				account.setUid(jsonObj.getInt(PARAM_UID) + "");
			}
			if (jsonObj.has(PARAM_NICKNAME)) {
				account.nickname = jsonObj.getString(PARAM_NICKNAME);
			}
			if (jsonObj.has(PARAM_USERNAME)) {
				account.username = jsonObj.getString(PARAM_USERNAME);
			}

            if (jsonObj.has(REG_TIME)) {
                account.regTime = jsonObj.getLong(REG_TIME);
            }
		} catch (Exception e) {
			Log.printStackTrace(e);
			account = null;
		}
		return account;
	}

	private void saveLastLoginUsername(String username) {
		String fileName = "spv_" + URLConfig.getFlag();
		RecordUtil.writeRecord(SdkAPI.getContext(), fileName,
				"spllu", username);
	}
}
