/*
 * Enumerates ad channels, each paired with a short name and the class name of its manager. Manager
 * loads that class on first use, first through this enum's class loader and then through a loader
 * from PushManager.tryLoadDex for the name, caching loaded instances by class name and falling
 * back to the shared DefaultChannel. ParesType maps a string to a constant and also yields Null
 * when that channel's manager cannot be loaded.
 */
package com.games.gp.sdks.ad.channel;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PushManager;

import java.util.HashMap;
import java.util.Locale;

public enum ChannelType {
    /**
     * Both names are empty, so Manager returns DefaultChannel for it on every call.
     */
    Null("", ""),
    gmg("gmg", "com.games.gp.sdks.ad.channel.mobigame.MobiGameManager"),
    vivo("vivo", "com.games.gp.sdks.ad.channel.VIVOManager"),
    gdt("gdt", "com.games.gp.sdks.ad.channel.GDTManager"),
    ledou("ledou", "com.games.gp.sdks.ad.channel.MOBGIManager"),
    uc("uc", "com.games.gp.sdks.ad.channel.UCManager"),
    jinli("jinli", "com.games.gp.sdks.ad.channel.JINLIManager"),
    lenovo("lenovo", "com.games.gp.sdks.ad.channel.LENOVOManager"),
    mi("mi", "com.games.gp.sdks.ad.channel.MIManager"),
    anzhi("anzhi", "com.games.gp.sdks.ad.channel.ANZHIManager"),
    baidu("baidu", "com.games.gp.sdks.ad.channel.BAIDUManager"),
    bqt("bqt", "com.games.gp.sdks.ad.channel.BQTManager"),
    oppo("oppo", "com.games.gp.sdks.ad.channel.OPPOManager"),
    yumi("yumi", "com.games.gp.sdks.ad.channel.YUMIManager"),
    jd("jd", "com.games.gp.sdks.ad.channel.JDManager"),
    qihoo("qihoo", "com.games.gp.sdks.ad.channel.Q360Manager"),
    uu("uu", "com.games.gp.sdks.ad.channel.UUManager"),
    domob("domob", "com.games.gp.sdks.ad.channel.DOMOBManager"),
    tuia("tuia", "com.games.gp.sdks.ad.channel.TUIAManager"),
    meizu("meizu", "com.games.gp.sdks.ad.channel.MEIZUManager"),
    mobvista("mobvista", "com.games.gp.sdks.ad.channel.MOBVISTAManager"),
    sigmob("mobvista", "com.games.gp.sdks.ad.channel.SIGMOBManager"),
    toutiao("toutiao", "com.games.gp.sdks.ad.channel.TTManager"),
    kubi("kubi", "com.games.gp.sdks.ad.channel.KUBIManager"),
    ltad("ltad", "com.games.gp.sdks.ad.channel.LTADManager"),
    oneway("oneway", "com.games.gp.sdks.ad.channel.ONEWAYManager"),
    mmad("mmad", "com.games.gp.sdks.ad.channel.MMADManager"),
    m4399("m4399", "com.games.gp.sdks.ad.channel.M4399Manager"),
    ;

    /**
     * _name is passed to tryLoadDex and returned by GetName; _clsName is both the class to
     * instantiate and the cache key.
     */
    private String _name = "";
    private String _clsName = "";

    ChannelType(String name, String clsName) {
        _name = name;
        _clsName = clsName;
    }

    public String GetName() {
        return _name;
    }

    /**
     * Lowercases with the default locale before valueOf, so "GDT" gives gdt; null, unknown names
     * and "Null" (lowercased to "null") all end as Null. Because it calls Manager, parsing can
     * trigger class or dex loading.
     */
    public static ChannelType ParesType(String str) {
        ChannelType ct = Null;
        try {
            ct = valueOf(str.toLowerCase(Locale.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ct.Manager() == DefaultChannel.GetInstance())
            return Null;
        return ct;
    }

    /**
     * Shared by all constants and keyed by class name; only successful loads are stored, so a
     * failed load is retried on every call.
     */
    private static HashMap<String, BaseChannel> channels = new HashMap<String, BaseChannel>();

    public BaseChannel Manager() {
        if (channels.containsKey(_clsName))
            return channels.get(_clsName);
        Logger.i("start loaddex=" + _clsName);
        BaseChannel manager = null;
        if (!TextUtils.isEmpty(_clsName)) {
            try {
                manager = PushManager.getInstace(this.getClass().getClassLoader(), _clsName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Second attempt uses the loader tryLoadDex returns for this channel's name.
            if (manager == null) {
                try {
                    manager = PushManager.getInstace(PushManager.tryLoadDex(_name), _clsName);
                } catch (Exception e) {
                    Logger.i(_clsName + " Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        if (manager != null)
            channels.put(_clsName, manager);
        if (manager == null) return DefaultChannel.GetInstance();
        return manager;
    }
}
