/*
 * Resolves account identity for the SDK under two account schemes. The Normal version reads
 * Global.curAccount or the last saved AccountBiz login record, while the OnLine version reads the
 * current or cached user held by UserMgr. getVersion picks the scheme from an explicit setVersion
 * call or else from the app id, caches it, and the other methods switch on it. getUUID likewise
 * caches a device identifier in memory once it has chosen among stored, older or freshly generated
 * values. fastLogin refuses overlapping calls and registers the logged-in user with UserMgr.
 */
package com.obtalor.gamecenter.sdk.support;

import android.text.TextUtils;
import android.util.Log;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserBiz;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.online.UserType;

import org.json.JSONObject;

public class AccountUtils {
	
	/**
	 * NULL marks an unresolved version; setVersion may overwrite it at any time, and setting NULL
	 * again makes getVersion detect it anew.
	 */
	private static Version mCurVersion = Version.NULL;
	public static void setVersion(Version version){
		mCurVersion = version;
	}
	public static Version getVersion(){
		// Example: with no setVersion call and app id "307", the first call stores OnLine and
		// later calls return it without reading the app id again.
		if (mCurVersion != Version.NULL)
			return mCurVersion;
		// AppId 为 307 的是在线版，其余都是普通版
		if ("307".equals(Utils.getAppId(SdkAPI.getContext())))
			mCurVersion = Version.OnLine;
		else
			mCurVersion = Version.Normal;
		return mCurVersion;
	}
	
	private static String mUUID = "";
	/**
	 * 取得 UUID，取到后缓存在内存中
	 * @return
	 */
	public synchronized static String getUUID(){
		// Starts as "", so the first call runs the lookups below; once a non-empty value is cached
		// it is returned unchanged.
		if (!TextUtils.isEmpty(mUUID))
			return mUUID;
		// For the OnLine version or app id 342, the newer stored UUID wins and is copied into
		// UserMgr. Otherwise UserMgr's stored value is preferred, then the older identifier, which
		// is also copied into UserMgr so later lookups find it there.
		if (isUUIDNew()) {
			String nUUID = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
			if(!TextUtils.isEmpty(nUUID)) {
				mUUID = nUUID;
				UserMgr.setUUID(mUUID); 
			} else { // getUUIDWithoutCreate 为空。则生成一个使用掉
				mUUID = UserMgr.getUUID();
			}
		} else {
			String pUUID = UserMgr.getUUIDWithoutCreate();
			if(!TextUtils.isEmpty(pUUID))
				mUUID = pUUID;
			else {
				String oUUID = Utils.GetOldUuid(SdkAPI.getContext());
				if (TextUtils.isEmpty(oUUID)){// 老UUID也没有获取到，只能生成一个UUID
					mUUID = UserMgr.getUUID();
				}else {
					mUUID = oUUID;
					UserMgr.setUUID(mUUID); 
				}
			}	
		}
		return mUUID;
	}

	public static String getUid(){
		// Only the OnLine version tells registered users from guests, and any user type other than
		// USER is treated as a guest.
		if (getVersion() == Version.OnLine){
			if (UserMgr.getUserType() == UserType.USER) // 注册用户
				return getrealUid();
			else   // 游客账号
				return getGuestUid();
		} else {
			return getrealUid(); // 普通版本 只有一个普通账号体系
		}
	}
	
	public static String getToken(){
		String token = "";
		// When no account is logged in under the active scheme, the empty default is returned.
		switch (getVersion()) {
		case Normal:
			Account curAcc = Global.curAccount;
			token = (curAcc == null ? "" : curAcc.token);
			break;
		case OnLine:
			UserData uData =  UserMgr.getCurrentLoginUser();
			token = (uData == null ? "" : uData.token);
			break;
		}
		return token;
	}
	
	public static String getNickname() {
		String nickname = "";
		switch (getVersion()) {
		case Normal:
			Account curAcc = Global.curAccount;
			if(curAcc == null){
				// Normal falls back to the last saved login record, so a nickname is available
				// before login; OnLine has no such fallback.
				curAcc = AccountBiz.getInstance().getLastLoginRecord();
			}
			nickname = (curAcc == null ? "" : curAcc.nickname);
			break;
		case OnLine:
			UserData uData =  UserMgr.getCurrentLoginUser();
			nickname = (uData == null ? "" : uData.nickname);
			break;
		}
		return nickname;
	}
	
	// 防止 fastLogin 被重复调用
	private static volatile boolean isLogining = false;
	public static UserData fastLogin(){
		// The flag is tested and set under the class lock, so only one caller proceeds; a
		// concurrent caller gets null at once instead of waiting.
		synchronized (AccountUtils.class) {
			if (!isLogining) {
				isLogining = true;
			} else {
				return null;
			}
		}
		try {
			switch (getVersion()) {
			case Normal:
				Protocol<Account> prl = AccountBiz.getInstance().fastLogin();
				// Copies the Normal login result into a UserData and registers it with UserMgr, so
				// both schemes expose the same current user; a null result or body ends in null.
				if(prl != null && prl.body != null){
					UserData uData = new UserData();
					uData.nickname = prl.body.nickname;
					uData.token = prl.body.token;
					uData.setUid(prl.body.getUid());
					uData.uuid = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
					UserMgr.setCurrentLoginUser(uData);
					return uData;
				}
				break;
			case OnLine:
				return UserBiz.loginWithGuest();
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			// Clears the flag on every exit, including returns and exceptions, so a failed login
			// does not block later attempts.
			isLogining = false;
		}
		return null;
	}
	
	private static boolean isUUIDNew(){
		// App id 342 takes the newer UUID path even under the Normal version.
		return (getVersion() == Version.OnLine) || (SdkAPI.getAppId() == 342);
	}

	private static String getOldUid(){
		Account curAcc = Global.curAccount;
		String uid = "";
		if(curAcc == null){
			curAcc = AccountBiz.getInstance().getLastLoginRecord();
		}
		if (curAcc != null){
			// Reading the uid also pushes the account's registration time into Global.
			Global.setRegTime(curAcc.regTime);
			uid = curAcc.getUid();
		}
		return uid;
	}
	
	private static String getrealUid(){
		String uid = "";
		try {
			switch (getVersion()) {	
			case Normal:
				uid = getOldUid();
				break;
			case OnLine:
				UserData uData =  UserMgr.getCurrentLoginUser();
				uid = (uData == null ? "" : uData.getUid());
				// An OnLine user with no uid falls back to the Normal-scheme account, so a device
				// that only has an older account still gets an id.
				if(TextUtils.isEmpty(uid)){
					uid = getOldUid();
					if(TextUtils.isEmpty(uid))
						return "";					
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			uid = "";
		}
		
		return uid;
	}
	
	private static String getGuestUid(){
		try {
			switch (getVersion()) {	
			case Normal:
				return getOldUid();
			case OnLine:
				String newGuestUid = UserMgr.getCachedGuestUID();
				// Guest preference order: UserMgr's cached guest uid, then a cached user with a
				// uid but no username, then the Normal-scheme uid; any exception yields "".
				if(!TextUtils.isEmpty(newGuestUid)) {
					Log.e("Unity", "getGuestUid new >>>"+newGuestUid);
					return newGuestUid;
				}
				UserData uData = UserMgr.getUserWithCache();
				if(uData != null && !TextUtils.isEmpty(uData.getUid()) && TextUtils.isEmpty(uData.username)) // 游客 有uid
					return uData.getUid();
				
				String oldGuestUID = getOldUid(); // 游客老ID
				// Turns a null uid from the account into "".
				return TextUtils.isEmpty(oldGuestUID) ? "" : oldGuestUID;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
    public static void updateNicknameLocal(String nickName){
		switch (getVersion()) {
		case Normal:
			Account curAcc = Global.curAccount;
			if(curAcc == null){
				curAcc = AccountBiz.getInstance().getLastLoginRecord();
			}
			// Normal saves the edited record back through AccountBiz; OnLine serialises the user
			// to JSON for UserMgr and skips the save when toJson yields null.
			if(curAcc != null){
				curAcc.nickname = nickName;
				AccountBiz.getInstance().saveLoginRecord(curAcc);
			}	
			break;
		case OnLine:
			UserData uData =  UserMgr.getCurrentLoginUser();
			if(uData != null){
				uData.nickname = nickName;
				JSONObject jsObj = uData.toJson(); 
				if (jsObj != null)
					UserMgr.saveUserInfo(jsObj.toString());
			}
			break;
		}
    }
}
