/*
 * Looks up ad settings and keeps a lazily opened SharedPreferences store named "ad_info_file".
 * GetStringFromConfig resolves a key in this order: its own cache, server-sent values in
 * serverControl, then property groups loaded from the "adconfig" asset, then the caller's default.
 * The answer is cached, including a default. While config entries load, checkAdConfigForPos parses
 * keys of the form channel_type-positions and records channel ids and ad positions in Redis keys,
 * through addToChannelIdList. All state is static and unsynchronized, so this code shares it
 * across every caller.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class DataCenter{

    /** 是否正在播放视频 **/
    public static boolean isVideoPlaying = false;

    /**
     * Like isVideoPlaying, this is a public flag with no reader or writer in this file.
     */
    public static boolean isAdPlaying = false;

    private static SharedPreferences adSpf = null;

    /**
     * Used only when it is above zero and propertyMaps has that group. Otherwise the group chosen
     * from the uid applies.
     */
    public static int forceConfigId = -1;

    /**
     * Maps group id to key/value pairs. Within this file only loadCha fills it, and only as group
     * 1.
     */
    private static HashMap<Integer, HashMap<String, String>> propertyMaps = new HashMap<Integer, HashMap<String, String>>();


    /**
     * Holds the last answer of GetStringFromConfig per key. An empty cached value does not count
     * as a hit, so such keys are looked up again on every call.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();

    /** 服务端传来的所有配置缓存 **/
    public static HashMap<String, String> serverControl = new HashMap<String, String>();

    public static int GetIntFromSp(String key, int defValue) {

        // This goes through getAdSpf, which opens the store through AdSDKApi's context if InitSp
        // has not run yet.
        adSpf = getAdSpf();
        if (adSpf != null) {
            return adSpf.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /** 是否已经分解过服务器下发的广告信息了 **/
    private static boolean isParseServerAdParams = false;

    public static String GetStringFromConfig(String key, String defVaule) {

        String value = "";
        int tmpGroupId = 1;

        try {
        	// 先从缓存获取
        	if (cache.containsKey(key))
        		value = cache.get(key);
        	if (!TextUtils.isEmpty(value))
        		return value;

        	// 缓存没有再去读文件
        	loadCha(false);
            if (!isParseServerAdParams && serverControl != null && serverControl.size() > 0) {
                isParseServerAdParams = true;
                Set<String> ocKeys = serverControl.keySet();
                for (String ok : ocKeys) {
                    DataCenter.checkAdConfigForPos(ok, serverControl.get(ok), true);
                }
            }

            // A server value wins over the asset groups, even if it is empty.
            if (serverControl != null && serverControl.containsKey(key))
                value = serverControl.get(key);

            else {

                // The last uid character picks the group: an even digit gives 2, an odd one gives
                // 1. Example: "...7" gives 1 and "...4" gives 2. If the character is not a digit,
                // parsing fails and zu stays 1. A null uid throws, and the outer catch returns
                // defVaule.
                int zu = 1;
                String uid = SdkAPI.getUid();
                if (uid.length() > 0) {
                    String ret = uid.substring(uid.length() - 1, uid.length());
                    try {
                        zu = Integer.parseInt(ret);
                        zu = zu % 2 == 0 ? 2 : 1;

                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                }

                // 优先检查强制使用的组别
                int groupId = zu;
                if (forceConfigId > 0 && propertyMaps.containsKey(forceConfigId))
                    groupId = forceConfigId;

                // Since loadCha only fills group 1, a zu of 2 falls back to 1 here unless
                // something else has added group 2.
                if (!propertyMaps.containsKey(groupId))
                    groupId = 1;

                HashMap<String, String> cha = propertyMaps.get(groupId);
                if (cha != null && cha.containsKey(key))
                    value = cha.get(key);

                // 其它组有没获取到
                if ("".equals(value)) {
                    Set<Integer> set = propertyMaps.keySet();
                    Iterator<Integer> it = set.iterator();
                    while (it.hasNext()) {

                        int code = it.next();
                        HashMap<String, String> map = propertyMaps.get(code);
                        if (map != null && map.containsKey(key)) {
                            value = map.get(key);
                            tmpGroupId = code;
                            break;
                        }
                    }
                }

                // 皆无?
                if ("".equals(value)) {
                    value = defVaule;
                    tmpGroupId = 1;
                }
            }
            Logger.d(key + " " + ">>>> " + value + "(" + tmpGroupId + ")");
        } catch (Exception e) {
            Logger.printStackTrace(e);
            value = defVaule;
        }
    	// The default is cached as well. A later call for the same key with a different non-empty
    	// default gets the first answer, not its own default.
    	cache.put(key, value);
        return value;
    }

    public static String GetStringFromSp(String key, String defValue) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            return adSpf.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * This lets the store open with a context the caller gives. If it is skipped, getAdSpf uses
     * AdSDKApi's context instead. Both use the same file, so the result is the same store.
     */
    public static void InitSp(Context context) {
        if (adSpf == null)
            adSpf = context.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
    }

    public static void SetIntToSp(String key, int value) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            Editor editor = adSpf.edit();
            editor.putInt(key, value);
            // commit writes synchronously; its boolean result is ignored, so a failed write goes
            // unnoticed.
            editor.commit();
        }
    }

    public static void SetStringToSp(String key, String value) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            Editor editor = adSpf.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Links adId to channelId. Redis keeps the key "<channelNameKey>_<adId>" holding the current
     * channel id, and "<channelNameKey>__ad_id_<channelId>" holding the ad ids that use it. If the
     * id is unchanged nothing happens. If it moves, adId is removed from the old list, and an
     * emptied old list drops the old id from the channel's list.
     */
    private static void addToChannelIdList(Integer adId, String channelNameKey, String channelId) {
        String adKey = channelNameKey + "_" + adId;
        String oldAdKey = (String) Redis.getKey(adKey);
        if (!channelId.equals(oldAdKey)) {
            if (oldAdKey != null) {
                List<Integer> oldIds = (List<Integer>) (Redis.getKey(channelNameKey + "__ad_id_" + oldAdKey));
                if (oldIds != null) {
                    // adId is an Integer, so this calls List.remove(Object) and removes the value,
                    // not the element at that index.
                    if (oldIds.contains(adId))
                        oldIds.remove(adId);
                    if (oldIds.size() == 0) {
                        List<String> ads = (List<String>) Redis.getKey(channelNameKey);
                        if (ads != null && ads.contains(oldAdKey)) {
                            ads.remove(oldAdKey);
                            Redis.setKey(channelNameKey, ads);
                        }
                    }
                }
            }
            String finalAdKey = channelNameKey + "__ad_id_" + channelId;
            List<Integer> finalKeys = (List<Integer>) Redis.getKey(finalAdKey);
            if (finalKeys == null) {
                finalKeys = new ArrayList<Integer>();
                // The new list is stored before adId is added, so the add below goes into the list
                // object that was just handed to Redis.
                Redis.setKey(finalAdKey, finalKeys);
            }
            if (!finalKeys.contains(adId))
                finalKeys.add(adId);

            Redis.setKey(adKey, channelId);
        }
    }

    /**
     * Parses a lowercased key "<channel>_<type>-<positions>", where positions are "_"-separated
     * single numbers or "a-b" ranges. Example: "c_t-1-3_5", where t parses to PushType.Video, maps
     * ids -1, -2, -3 and -5 to value. Video ids are made negative. A bad number throws
     * NumberFormatException to the caller. Entries with an empty key or value are skipped
     * silently.
     */
    public static void checkAdConfigForPos(String key, String value, boolean isServer) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String chg = key.toLowerCase();

            if (chg.contains("_") && chg.contains("-")) {
                // This splits at the first "-", so the channel part can hold no "-"; everything
                // after it is the position list.
                int index = chg.indexOf('-');
                String channelNameKey = chg.substring(0, index);
                // The "_" that passed the check above may lie after the "-"; this rejects that
                // case.
                if (!channelNameKey.contains("_")) {
                    Logger.e(chg + " 配置错误，请检测");
                } else {
                    String channelName = channelNameKey.split("_")[0];
                    ChannelType cType = ChannelType.ParesType(channelName);
                    if (cType == ChannelType.Null) {
                        Logger.e(chg + " 渠道名称配置错误，请检测");
                    } else {
                        PushType pType = PushType.ParesType(channelNameKey.split("_")[1]);
                        if (pType == PushType.Null) {
                            Logger.e(chg + " 广告类型配置错误，请检测");
                        } else {
                            String value_Array_id = chg.substring(index + 1);

                            List<String> poss = (List<String>) Redis.getKey(channelNameKey);
                            if (poss == null)
                                poss = new ArrayList<String>();
                            // value is the channel id. Each id is listed once under the channel
                            // key, whatever its positions.
                            if (!poss.contains(value)) {
                                poss.add(value);
                                Redis.setKey(channelNameKey, poss);
                            }

                            for (String p : value_Array_id.split("_")) {
                                if (TextUtils.isEmpty(p))
                                    continue;
                                if (p.contains("-")) {
                                    String[] ccs = p.split("-");
                                    int s = Integer.parseInt(ccs[0]);
                                    int e = Integer.parseInt(ccs[1]);
                                    for (int i = s; i <= e; i++) {
                                        int ai = i;
                                        if (pType == PushType.Video) {
                                            // In a range every position is negated; 0 stays 0.
                                            ai = ai * -1;
                                        }
                                        addToChannelIdList(ai, channelNameKey, value);
                                        Logger.d(channelName + " " + "位置(" + i + ")使用区间>>>" + value);
                                    }

                                } else {
                                    int t = Integer.parseInt(p);

                                    // Single numbers never contain "-" here, so t is never
                                    // negative. The t > 0 check only keeps 0 as 0.
                                    if (pType == PushType.Video && t > 0) {
                                        t = t * -1;
                                    }

                                    addToChannelIdList(t, channelNameKey, value);
                                    Logger.d(channelName + " " + "位置(" + t + ")使用单个>>>" + value);
                                }
                            }
                        }
                    }
                }
            }
            Logger.d("cha.chg:" + chg + " = " + value + "_" + isServer);
        }
    }

    private static SharedPreferences getAdSpf() {
        if (adSpf == null)
            adSpf = AdSDKApi.GetContext().getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);

        return adSpf;
    }

    /**
     * If forChange is true, this clears the groups and reloads them. Otherwise it loads only while
     * no group exists. The first five characters of the asset are dropped, and the rest goes
     * through FileUtil.readEncrypt before it is parsed as Properties. Any failure leaves
     * propertyMaps empty, so the next call tries again.
     */
    public static void loadCha(boolean forChange) {

        if (forChange && propertyMaps != null)
            propertyMaps.clear();

        if (propertyMaps == null || propertyMaps.size() <= 0) {
            try {
                Properties ps = new Properties();
                String ft = FileUtil.read(AdSDKApi.GetContext().getAssets().open("adconfig")).substring(5);
                ft = FileUtil.readEncrypt(ft, -65537);
                InputStream s = new ByteArrayInputStream(ft.getBytes("UTF-8"));
                ps.load(s);
                s.close();
                Enumeration<?> enumeration = ps.propertyNames();
                if (enumeration != null && enumeration.hasMoreElements()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (; enumeration.hasMoreElements(); ) {
                        try {
                            Object obj = enumeration.nextElement();
                            String key = obj.toString();
                            String value = ps.getProperty(key, "");
                            // Keys and values are trimmed for lookup, but checkAdConfigForPos
                            // below gets them untrimmed.
                            map.put(key.trim(), value.trim());
                            checkAdConfigForPos(key, value, false);

                        } catch (Exception e) {
                            // A bad entry, such as a non-numeric position, is logged and skipped;
                            // the other entries still load.
                            Logger.printStackTrace(e);
                        }
                    }
                    propertyMaps.put(1, map);

                }

            } catch (Exception o) {
                o.printStackTrace();
            }

        }
    }

    /**
     * Reads the "adDefaultConfig" asset the same way loadCha does, but returns the resulting text
     * unparsed. It returns "" if anything fails, and the finally block closes the stream either
     * way.
     */
    public static String loadDefaultAdConfig() {
        String defaultConfig = "";
        InputStream inputStream = null;
        try {
            inputStream = AdSDKApi.GetContext().getAssets().open("adDefaultConfig");
            String ft = FileUtil.read(inputStream).substring(5);
            defaultConfig = FileUtil.readEncrypt(ft, -65537);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultConfig;
    }
}
