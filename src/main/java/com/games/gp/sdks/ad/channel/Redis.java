/*
 * Process-wide in-memory key-value cache backed by one static HashMap, used by the ad classes to
 * hold view containers, views and flags; nothing is persisted and access is not synchronized.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;

import java.util.HashMap;

public class Redis {
    private static HashMap<String, Object> cache = new HashMap<String, Object>();

    public static void delKey(String key) {
        cache.remove(key);
    }

    /**
     * Parses the stored value's string form, so a stored "12" or Integer 12 both give 12; null,
     * empty or unparsable values give defaultValue.
     */
    public static int getInt(String key, int defaultValue) {
        Object v = getKey(key);
        if (v == null) return defaultValue;
        if (TextUtils.isEmpty(v.toString())) return defaultValue;
        try {
            return Integer.parseInt(v.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A key mapped to null and a missing key both give null.
     */
    public static Object getKey(String key) {
        if (!cache.containsKey(key)) return null;
        return cache.get(key);
    }

    public static String getString(String key, String defaultValue) {
        Object obj = getKey(key);
        return obj != null ? obj.toString() : defaultValue;
    }

    public static void setKey(String key, Object value) {
        if(key.equals("toutiao_video_-4"))
            Logger.d("");
        cache.put(key, value);
    }

}
