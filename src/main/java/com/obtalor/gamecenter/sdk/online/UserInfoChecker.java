/*
 * Checks account input: usernames are 6 to 12 letters, digits or underscores, and passwords are 6
 * to 12 letters or digits, so "abc_12" passes only as a username.
 */
package com.obtalor.gamecenter.sdk.online;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoChecker {
	public static boolean isUsernameValidate(String username) {
		if (TextUtils.isEmpty(username))
			return false;
		Pattern p = Pattern.compile("^[_\\da-zA-Z]{6,12}$");
		Matcher m = p.matcher(username);
		return m.matches();
	}

	public static boolean isPwdValidate(String pwd) {
		if (TextUtils.isEmpty(pwd))
			return false;
		Pattern p = Pattern.compile("^[\\da-zA-Z]{6,12}$");
		Matcher m = p.matcher(pwd);
		return m.matches();
	}
}
