package com.games.gp.sdks;

import com.games.gp.sdks.ad.channel.BaseChannel;

/**
 * 广告渠道插件加载
 */
public class PushManager {

    /**
     * 用指定的 ClassLoader 创建渠道插件
     */
    public static BaseChannel getInstace(ClassLoader classLoader, String className) throws Exception {
        Class<?> cls = Class.forName(className, true, classLoader);
        return (BaseChannel) cls.newInstance();
    }

    /**
     * 单独发布的渠道插件的 ClassLoader（本包没有单独发布的插件）
     */
    public static ClassLoader tryLoadDex(String channelName) throws ClassNotFoundException {
        Logger.i("tryLoadDex: " + channelName);
        throw new ClassNotFoundException("no ad plugin for " + channelName);
    }
}
