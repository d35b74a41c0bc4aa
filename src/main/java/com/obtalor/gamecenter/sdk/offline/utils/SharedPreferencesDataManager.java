/*
 * Persists small SDK values in two private SharedPreferences files opened through SdkAPI's
 * context. One file holds ID-card details, the agreement flag, a startup counter and one-shot
 * notices; the other holds anti-addiction play-time data. Every public method catches exceptions,
 * prints them and returns a fallback. Every write uses commit(), so the value is on disk before
 * the method returns.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class SharedPreferencesDataManager {
	/**
	 * Preferences holding ID card info, agreement state, startup count and flags.
	 */
	private static SharedPreferences getIDCardSp() {
		return SdkAPI.getContext().getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
	}

	/**
	 * Preferences holding anti-addiction play time data.
	 */
	private static SharedPreferences getSharedPreventSp() {
		return SdkAPI.getContext().getSharedPreferences("PreventAddiction_file", Context.MODE_PRIVATE);
	}

	/**
	 * Stored value 1 means stopped, anything else means not stopped.
	 */
	public static boolean getIsStopUserAppList() {
		try {
			if (1 == getIDCardSp().getInt("StopUserAppList", 0))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pass 1 to mark stopped; getIsStopUserAppList reads any other value, including 0, as not
	 * stopped.
	 */
	public static void setIsStopUserAppList(int isstop) {
		try {
			getIDCardSp().edit().putInt("StopUserAppList", isstop).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUserIDCard() {
		try {
			return getIDCardSp().getString("IDString", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Both keys go through one editor and one commit, so they are written together.
	 */
	public static void saveUserIdInfo(String name, String id) {
		try {
			SharedPreferences.Editor editor = getIDCardSp().edit();
			editor.putString("xmString", name);
			editor.putString("IDString", id);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getAgreementResult() {
		try {
			// Stored as the text "1" or "0"; a missing key reads "0", so nothing saved means not
			// agreed.
			if ("1".equals(getIDCardSp().getString("hasAgreenString", "0")))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void setAgreementResult(boolean agreenment) {
		try {
			String result = "0";
			if (agreenment) {
				result = "1";
			}
			getIDCardSp().edit().putString("hasAgreenString", result).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getStartUpTimes() {
		try {
			return getIDCardSp().getInt("StartupTimes", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key gives 0, but a failed read gives 1.
		return 1;
	}

	public static void addStartUpTimes() {
		try {
			// Read, add one, write back: a stored 4 becomes 5, which is then read again for the
			// log line.
			int times = getStartUpTimes();
			times = times + 1;
			getIDCardSp().edit().putInt("StartupTimes", times).commit();
			Log.e("Unity", "\u6e38\u620f\u542f\u52a8\u6b21\u6570\u4e3a>>>" + getStartUpTimes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getIsAlreadyNoticeMemoryNotEnough() {
		try {
			if ("1".equals(getIDCardSp().getString("LowMemory", "0")))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * No method in this class sets the flag back to "0".
	 */
	public static void setAlreadyNoticeMemoryNotEnough() {
		try {
			getIDCardSp().edit().putString("LowMemory", "1").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPreventLastPlayDate() {
		try {
			// Returns a fixed default date string when nothing was saved, and an empty string only
			// when the read throws.
			return getSharedPreventSp().getString("GameDate", "2018-01-01");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getPreventPlayedTime() {
		try {
			return getSharedPreventSp().getInt("GametimeLenth", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getPreventAdditionTimeCache() {
		try {
			// Kept as text: a stored "90" yields 90, and non-numeric text throws inside the try
			// and yields 0.
			return Integer.parseInt(getSharedPreventSp().getString("serverPreventAddiction", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void savePreventAdditionTime(int number) {
		try {
			// Written as decimal text so getPreventAdditionTimeCache can parse it back.
			getSharedPreventSp().edit().putString("serverPreventAddiction", number + "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void savePreventLastPlayTime(String time) {
		try {
			getSharedPreventSp().edit().putString("GameDate", time).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void savePreventPlayedTime(int time) {
		try {
			getSharedPreventSp().edit().putInt("GametimeLenth", time).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
