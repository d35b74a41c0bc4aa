package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.inf.impl.ADCallBack;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.share.OnResultListener;

import java.util.HashMap;
import java.util.List;

/**
 * 广告渠道插件基类
 */
public abstract class BaseChannel {

    protected String mAppId = "";
    protected String mAppKey = "";

    /** 广告位 -> 权重(概率)或序号(顺序) */
    private HashMap<String, Integer> mIndexOrRates = new HashMap<String, Integer>();
    /** 各类型播放次数 */
    private HashMap<PushType, Integer> mPlayTimes = new HashMap<PushType, Integer>();

    /**
     * 初始化广告点击插件（本包没有点击插件）
     */
    public static void initAdClickPlug() {
        Logger.i("initAdClickPlug: no ad click plugin");
    }

    public abstract ChannelType GetChannel();

    public abstract boolean IsReady(int position, PushType type);

    public abstract boolean CanPlay(int position, PushType type);

    public abstract boolean HasAdType(PushType type);

    public abstract boolean ishascode();

    protected abstract void DoInitVideoLogic();

    protected abstract void DoInitAdLogic();

    protected abstract void DoInitBannerLogic(PushType type);

    protected void DoInitOpenAdLogic() {
        logI("DoInitOpenAdLogic");
    }

    protected void DoInitNativeAdLogic() {
        logI("DoInitNativeAdLogic");
    }

    public void InitAd(OnResultListener listener) {
        Init(PushType.AD, listener);
    }

    public void InitVideo(OnResultListener listener) {
        Init(PushType.Video, listener);
    }

    public void InitOpenAd(OnResultListener listener) {
        Init(PushType.OpenAD, listener);
    }

    public void InitNativeAd(OnResultListener listener) {
        Init(PushType.NativeAD, listener);
    }

    public void InitBanner(OnResultListener listener) {
        Init(PushType.Banner, listener);
    }

    public void InitPopBanner(OnResultListener listener) {
        Init(PushType.PopBanner, listener);
    }

    /**
     * 执行渠道的初始化逻辑, 结果报给 listener
     */
    private void Init(PushType type, OnResultListener listener) {
        boolean result = true;
        try {
            if (type == PushType.AD) {
                DoInitAdLogic();
            } else if (type == PushType.Video) {
                DoInitVideoLogic();
            } else if (type == PushType.OpenAD) {
                DoInitOpenAdLogic();
            } else if (type == PushType.NativeAD) {
                DoInitNativeAdLogic();
            } else {
                DoInitBannerLogic(type);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            result = false;
        }
        listener.OnResult(result, type);
    }

    /**
     * 渠道没有这种广告时：报播放失败
     */
    public void ShowAd(int position) {
        logI("ShowAd " + position);
        ADCallBack.getInstance().onError(GetChannel(), PushType.AD, "no ad", position);
    }

    public void ShowVideo(int position) {
        logI("ShowVideo " + position);
        ADCallBack.getInstance().onError(GetChannel(), PushType.Video, "no video", position);
    }

    public void ShowOpenAd(int position) {
        logI("ShowOpenAd " + position);
        ADCallBack.getInstance().onError(GetChannel(), PushType.OpenAD, "no open ad", position);
    }

    public void ShowNativeAd(int position) {
        logI("ShowNativeAd " + position);
        ADCallBack.getInstance().onError(GetChannel(), PushType.NativeAD, "no native ad", position);
    }

    /**
     * 在指定区域显示原生广告（左下角坐标, 高度）, 渠道不支持时按普通原生广告显示
     */
    public void ShowNative(int x, int y, int height, int position, int bgColor) {
        ShowNativeAd(position);
    }

    /**
     * 位置对应的广告位id（DataCenter.checkAdConfigForPos 写入）, 没有单独配置时取该类型的第一个
     */
    public String getAdParam(int position, PushType type) {
        String key = (GetChannel().name() + "_" + type.name).toLowerCase();
        Object unit = Redis.getKey(key + "_" + position);
        if (unit != null) {
            return unit.toString();
        }
        List<String> units = (List<String>) Redis.getKey(key);
        return units == null || units.isEmpty() ? "" : units.get(0);
    }

    public int getIndexOrRate(PushType type, String adUnit) {
        Integer v = mIndexOrRates.get(type.name + "_" + adUnit);
        return v == null ? 0 : v;
    }

    public void setIndexOrRate(PushType type, String adUnit, int rate) {
        mIndexOrRates.put(type.name + "_" + adUnit, rate);
    }

    public int getPlayTimes(PushType type) {
        Integer v = mPlayTimes.get(type);
        return v == null ? 0 : v;
    }

    public void addPlayTimes(PushType type) {
        mPlayTimes.put(type, getPlayTimes(type) + 1);
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    protected void logI(String msg) {
        Logger.i(GetChannel() + " " + msg);
    }
}
