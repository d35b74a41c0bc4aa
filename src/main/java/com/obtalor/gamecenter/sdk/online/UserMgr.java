/*
 * Stores the SDK's device UUID, the current user as JSON, and a saved login name and password.
 * Each value passes through Support.parse in encryption mode before it is stored and in decryption
 * mode after it is read. Values go into the app's private SharedPreferences under keys that are
 * themselves decrypted from constants. The UUID and user data are also mirrored into a Properties
 * file on external storage, which is read when the preference is empty. A CountDownLatch links
 * setCurrentLoginUser to the waiting methods, and Unity is notified of UID changes and login
 * results unless Global.isTest is set.
 */
package com.obtalor.gamecenter.sdk.online;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.obtalor.gamecenter.sdk.support.Version;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class UserMgr {

	private static Support mSupport = new Support();
	/**
	 * Mode codes for the second argument of Support.parse: 100 is used on every write path, and
	 * 200 on every read path and on the key constants.
	 */
	private static int SUPPOR_Encryption = 100;//Encryption
	private static int SUPPOR_decryption = 200;//decryption
	/**
	 * Preference key constants; each is passed through parse in decryption mode, and that result
	 * is the actual SharedPreferences key.
	 */
	private static final String sdk_uuid="7IZpgiA7fXoeblzTM3TOag==";

	private static final String sdk_userdata="Q8SqFaO0trIMbc5UsIapCw==";
	private static final String sdk_guest_guid="cpClBdkgYoMtf4LRGDV8uA==";
	private static final String sdk_username="Q8SqFaO0trJHJ453m1qWZg==";
	private static final String sdk_userpwd="Q8SqFaO0trJ+VvWnWxLb4Q==";

	public static String deRevert(String str){
		return mSupport.parse(str, SUPPOR_decryption);
	}
	public static String revert(String str){
		return mSupport.parse(str,SUPPOR_Encryption);
	}
	/**
	 * The guest UID goes only to preferences, not to the external file; commit() writes
	 * synchronously, so the value is persisted before return.
	 */
	public static void cacheGuestUID(String uid){
		String s = mSupport.parse(uid,SUPPOR_Encryption);
		Context mContext = SdkAPI.getContext();
		mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(mSupport.parse(sdk_guest_guid, SUPPOR_decryption), s).commit();
	}

	public static String getCachedGuestUID(){
		String cUID=SdkAPI.getContext().getSharedPreferences(SdkAPI.getContext().getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_guest_guid, SUPPOR_decryption),"");
		// An absent entry yields the empty string, which is still passed through decryption.
		return mSupport.parse(cUID, SUPPOR_decryption);
	}
	/**
	 * Names for entries in the external Properties file: sdk_key_1 holds the UUID and sdk_key_2
	 * the user data, each encrypted again before use as a property name.
	 */
	private static final String sdk_key_1="r+XARzOdiEM3wmq2blD5f//hvOdbcQbl";
	private static final String sdk_key_2="SlAkBa0BY543wmq2blD5f//hvOdbcQbl";
	/**用于登录成功解除锁*/
	private static volatile CountDownLatch mLoginLock = new CountDownLatch(1);
	/**
	 * Set only through setUserType and not read elsewhere in this class.
	 */
	private static UserType userType = UserType.GUEST;
	//当前登录的用户
	private static UserData mCurUser = null;

	/**
	 * Lookup order is preferences, then the external file under sdk_key_1; if both are empty, a
	 * random UUID is generated and its encrypted form written to both stores. Being synchronized
	 * on the class, together with setUUID and getUUIDWithoutCreate, keeps two first callers from
	 * generating different UUIDs.
	 */
	public static synchronized String getUUID(){
		Context mContext = SdkAPI.getContext();
		String old_uuid = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_uuid, SUPPOR_decryption),"");

		if (TextUtils.isEmpty(old_uuid)) {
			// The file fallback recovers the ID when preferences are empty, but the value found
			// there is not copied back into preferences.
			old_uuid = getFromLocal(sdk_key_1);
		}

		String strUUID ;
		if(TextUtils.isEmpty(old_uuid)){
			strUUID = UUID.randomUUID().toString();
			String uid = mSupport.parse(strUUID,SUPPOR_Encryption);
			mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
					.putString(mSupport.parse(sdk_uuid, SUPPOR_decryption), uid).commit();

			saveToLocal(sdk_key_1, uid);
		}else{
			strUUID = mSupport.parse(old_uuid,SUPPOR_decryption);
		}
		return strUUID;
	}

	/**
	 * Overwrites the UUID in both stores; any failure is only logged.
	 */
	public static synchronized void setUUID(String uuid){
		try {
			Context mContext = SdkAPI.getContext();
			String s = mSupport.parse(uuid,SUPPOR_Encryption);
			mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
					.putString(mSupport.parse(sdk_uuid, SUPPOR_decryption), s).commit();
			saveToLocal(sdk_key_1, s);
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Same lookup as getUUID, but returns the empty string instead of generating a UUID when
	 * neither store has a value.
	 */
	public static synchronized String getUUIDWithoutCreate(){
		Context mContext = SdkAPI.getContext();
		String old_uuid = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_uuid, SUPPOR_decryption),"");
		if (TextUtils.isEmpty(old_uuid)) {
			old_uuid = getFromLocal(sdk_key_1);
		}

		String strUUID = "";
		if(!TextUtils.isEmpty(old_uuid)){
			strUUID = mSupport.parse(old_uuid,SUPPOR_decryption);
		}
		return strUUID;
	}

	public static void  setUserType(UserType type){
		userType = type ;
	}
	public static UserType getUserType() {
		return userType;
	}

	/**
	 * Reads the encrypted user JSON from preferences, falls back to sdk_key_2 in the external
	 * file, then decrypts it.
	 */
	private static String getUserInfo(){
		Context mContext = SdkAPI.getContext();
		String userInfo = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_userdata, SUPPOR_decryption),"");

		if(TextUtils.isEmpty(userInfo)){
			userInfo = getFromLocal(sdk_key_2);
		}

		userInfo = mSupport.parse(userInfo, SUPPOR_decryption);
		return userInfo;

	}

	/**
	 * Writes to both places that getUserInfo reads.
	 */
	public static void saveUserInfo(String str){
		Context mContext = SdkAPI.getContext();
		String userdata = mSupport.parse(str,SUPPOR_Encryption);
		mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(mSupport.parse(sdk_userdata, SUPPOR_decryption), userdata).commit();

		saveToLocal(sdk_key_2, userdata);
	}

	public static UserData getCurrentLoginUser() {
		return mCurUser;
	}

	/**
	 * A non-null user is persisted and counts the latch down, releasing threads blocked in
	 * waitForLoginResult or waitForLoginUid. A null user replaces the latch only if it was already
	 * released, so after login then logout (count 0) a new latch of count 1 makes the next wait
	 * block until the next login.
	 */
	public static void setCurrentLoginUser(UserData mCurUser) {
		UserMgr.mCurUser = mCurUser;
		if (mCurUser != null) {
			saveUserInfo(mCurUser.toJson().toString());
			try {
				mLoginLock.countDown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mLoginLock.getCount() == 0) {
			mLoginLock = new CountDownLatch(1);
		}
	}

	/**
	 * Name and password are stored in preferences only, with no external-file copy.
	 */
	public static void saveUserInfo(String username, String userpwd){
		Context mContext = SdkAPI.getContext();
		String name = mSupport.parse(username,SUPPOR_Encryption);
		String pwd = mSupport.parse(userpwd,SUPPOR_Encryption);
		mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(mSupport.parse(sdk_username, SUPPOR_decryption), name).commit();
		mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(mSupport.parse(sdk_userpwd, SUPPOR_decryption), pwd).commit();

	}

	public static String getUsername(){
		Context mContext = SdkAPI.getContext();
		String username = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_username, SUPPOR_decryption),"");
		username = mSupport.parse(username,SUPPOR_decryption);
		return username;
	}

	public static String getUserPwd(){
		Context mContext = SdkAPI.getContext();
		String pwd = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getString(mSupport.parse(sdk_userpwd, SUPPOR_decryption),"");
		pwd = mSupport.parse(pwd,SUPPOR_decryption);
		return pwd;
	}

	/**同步等待登录结果
	 */
	public static void waitForLoginResult() {
		try {
			// Blocks only while no user is set, on whichever latch is current; the volatile field
			// makes a latch swapped in by setCurrentLoginUser visible here.
			if(getCurrentLoginUser() == null){
				mLoginLock.await();
			}
		}catch(Exception e){
			Log.e("Unity", "waitForLoginResult:"+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The Normal version reads the last login record from AccountBiz and never blocks. Other
	 * versions wait on the login latch, then return the current user's UID, or the empty string if
	 * the wait was interrupted or the user is still null.
	 */
	public static String waitForLoginUid(){
		String uid = "";
		if(AccountUtils.getVersion() == Version.Normal){//普通版本
			Account account = AccountBiz.getInstance().getLastLoginRecord();
			uid = account == null ? "" : account.getUid();
		}else{
			try {
				if(getCurrentLoginUser() == null){
					mLoginLock.await();
				}
			}catch(Exception e){
				Log.e("Unity", "waitForLoginResult:"+ e.getMessage());
				e.printStackTrace();
			}
			UserData user = getCurrentLoginUser();
			uid = user == null ? "" : user.getUid();
		}
		return uid;
	}


	/**
	 * Sends SDKLinkUI a JSON object whose "old" and "new" fields hold each user's JSON as a
	 * string; a null user becomes an empty string.
	 */
	public static void sendUidMsgUnity(UserData oldUser, UserData curUser){
		if (!Global.isTest) {
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("old", oldUser == null ? "" : oldUser.toJson().toString());
				jobj.put("new", curUser == null ? "" : curUser.toJson().toString());
				UnityPlayer.UnitySendMessage("SDKLinkUI", "OnUIDChanged", jobj.toString());
				Log.i("Unity", "send uid finish ");
			}catch(Exception e){
				Log.i("Unity", "send error "+e.toString());
				e.printStackTrace();
			}
		}
	}
	public static void sendLoginResultMsgUnity(String loginResult){
		if (!Global.isTest) {
			try {
				// Null or empty results are logged, not sent.
				if(loginResult != null && !"".equals(loginResult)){
					UnityPlayer.UnitySendMessage("SDKLinkUI", "OnLoginResult", loginResult);
					Log.i("Unity", "send LoginResult finish LoginResult =" + loginResult);
				}else{
					Log.i("Unity", "LoginResult is null");
				}
			}catch(Exception e){
				Log.i("Unity", "send error "+e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取本地缓存路径
	 * @return 路径
	 */
	public static String getLocalCachePath(){
		// Builds home/dir1+package/dir from the external storage root, the encrypted package name
		// and two decrypted constants, then ensures the file exists. Any piece whose step throws
		// stays empty, so the path may lack that piece. The counter moves only for pieces that
		// contained a slash, so it ranges from 1 to 5 by the final step.
		String path = "";
		try {
			// 含"/"的片段依次用递增的序号再处理一次
			int index = 1;
			String packName = "";
			try {
				packName = mSupport.parse(SdkAPI.getContext().getPackageName(), SUPPOR_Encryption);
				if(packName.contains("/")){
					packName = mSupport.parse(packName, index++);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			String home = "";
			try {
				home = Environment.getExternalStorageDirectory().getAbsolutePath();
				if(home.contains("/")){
					home = mSupport.parse(home, index++);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String dir1 = "";
			try {
				dir1 = mSupport.parse("K4W8f5CViCQ=", SUPPOR_decryption);
				if(dir1.contains("/")){
					dir1 = mSupport.parse(dir1, index++);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String dir = "";
			try {
				dir = mSupport.parse("O2YYSeUQ8V1RLW9PXJ7nnhW3v5dQXbGV", SUPPOR_decryption);
				if(dir.contains("/")){
					dir = mSupport.parse(dir, index++);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String dir2 = String.format("%s%s", dir1, packName);
				path = String.format("%s/%s/%s", home, dir2, dir);
				// This test always passes, since the format above inserts two slashes.
				if(path.contains("/")){
					path = mSupport.parse(path, index++);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on every access to the external store, so each read or write makes sure the
			// parent directories and the file exist; failures are logged and the path is still
			// returned.
			File file = new File(path);
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (Exception e) {
			Log.e("Unity", "getLocalCachePath = "+e.getMessage());
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 从本地缓存文件读取指定键的值
	 * @param key
	 * @return 值，不存在时为空串
	 */
	private static String getFromLocal(String key){
		// Looks up the encrypted form of the key, as saveToLocal stores it; a missing key or
		// unreadable file yields the empty string.
		String value = "";
		try {
			Properties prop = getFromLocal();
			if(prop != null){
				value = prop.getProperty(mSupport.parse(key, SUPPOR_Encryption), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns null only for an empty path; if loading fails, the Properties object may be empty or
	 * partly filled.
	 */
	private static Properties getFromLocal(){

		Properties prop = null;
		String path = getLocalCachePath();
		if (!TextUtils.isEmpty(path)) {
			prop = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
				prop.load(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return prop;
	}

	/**
	 * Rewrites the whole file, with the current time as the header comment that Properties.store
	 * writes.
	 */
	private static void saveToLocal(Properties prop){
		String path = getLocalCachePath();
		if (!TextUtils.isEmpty(path)) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path);
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateStr = dateFormat.format(new Date());
				prop.store(fos, dateStr);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * @param key 不加密
	 * @param value
	 */
	private static void saveToLocal(String key, String value){
		// Loads all existing entries first, so storing one key keeps the others, such as the UUID
		// and user data that share the file.
		try {
			Properties prop = getFromLocal();
			if(prop == null){
				prop = new Properties();
			}
			prop.put(mSupport.parse(key, SUPPOR_Encryption), value);
			saveToLocal(prop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the in-memory user; otherwise parses the persisted JSON, returning null when nothing
	 * is stored or parsing throws.
	 */
	public static UserData getUserWithCache(){
		UserData user = UserMgr.getCurrentLoginUser();
		if(user == null){
			try {
				String s = getUserInfo();
				user = TextUtils.isEmpty(s) ? null : UserData.Parse(s, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}


}
