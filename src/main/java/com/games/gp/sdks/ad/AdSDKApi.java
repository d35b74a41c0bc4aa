/*
 * Static entry point that the game, including Unity through UnitySendMessage, uses to start ads,
 * request them and receive their results. initAd stores the activity and posts run_Init on a
 * main-looper Handler. When AdController has no data yet, run_Init queues the delayed shell_show
 * log and a network load on a background thread. Show passes each request through a series of
 * gates: VIP, the position's server strategy, a call-count match, a play limit, a cooldown and a
 * random rate. A request that passes every gate is built into a PushAdConfig and posted to the
 * main thread for AdController to show. Callbacks from CreateNewAdResultCallback clear the
 * DataCenter playing flags and forward each outcome to a named Unity object.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.NativeManager;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.models.ReverseItem;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告SDK 对外接口
 */
public class AdSDKApi {

    public static boolean isDebugMode = false;
    public static boolean isSendLog = true;

    /**
     * Message codes handled by the Handler from GetHandler; run_Init sends both.
     */
    private static final int MSG_SEND_CLICK_LOG_DELAY = 4;
    private static final int MSG_LOAD_DATAS = 6;

    public static final boolean useAppWall = false;
    private static Activity mContext = null;
    private static String uid = "";
    public static String price = "1";
    
    /**
     * Set at the very start of Show, before any gate, so it changes even when the request is
     * skipped or fails.
     */
    public static int showPosition = 0;

    /**
     * True when the native request came through ShowNative, false when Show routed a NativeAD
     * item.
     */
    public static boolean isNativeSF = false;

    /**
     * Falls back to Global.gameContext while mContext is still null, that is, before initAd has
     * run.
     */
    public static Activity GetContext() {
        return mContext != null ? mContext : (Activity) Global.gameContext;
    }

    /**
     * Queues both messages only when AdController has no data for PushType.Null, so an already
     * loaded data set skips the log check and the reload.
     */
    private static Runnable run_Init = new Runnable() {

        @Override
        public void run() {

            if (!AdController.getInstance().HasData(PushType.Null)) {
                GetHandler().sendEmptyMessage(MSG_SEND_CLICK_LOG_DELAY);

                GetHandler().sendEmptyMessage(MSG_LOAD_DATAS);
            }

        }
    };

    private static Handler mHander = null;

    /**
     * Created on first use on the main looper; every post in this class goes through it, so queued
     * work runs on the UI thread in posting order.
     */
    private static Handler GetHandler() {
        if (mHander == null) {
            mHander = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    // Other message codes fall through to the default handling.
                    switch (msg.what) {

                        case MSG_SEND_CLICK_LOG_DELAY: {
                            SendShellClickLogDelay();
                        }
                            break;

                        case MSG_LOAD_DATAS: {
                            LoadData();
                        }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return mHander;
    }

    //region 初始化

    private static boolean isInitialized = false;

    /**
     * 初始化广告sdk
     */
    public static void initAd(final Activity act) {
        // Repeat calls return here, so only the first activity is kept.
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        Logger.i("initAd");
        mContext = act;
        // Also published to Global.gameContext, which CallPushEvent uses to launch browser and
        // store intents.
        Global.gameContext = act;
        // The 1 ms delay makes run_Init run on the main thread after the current call returns.
        GetHandler().postDelayed(run_Init, 1);
        // 初始化广告点击插件。
        BaseChannel.initAdClickPlug();
    }

    //endregion

    //region 内部导量

    private static List<GameShowData> innerPushDatas = new ArrayList<>();

    /**
     * Opens the first promotion entry whose id equals position; logPosition is used only for the
     * click log. When no entry matches, nothing is opened or logged.
     */
    public static void CallPushEvent(final int position, int logPosition) {

        for (int index = 0; index < innerPushDatas.size(); index++) {
            GameShowData data = innerPushDatas.get(index);
            if (data.id != position) {
                continue;
            }

            boolean isWebUrl = data.downloadUrl.startsWith("http");
            String target;
            if (isWebUrl) {
                Tools.callWebBrowser(Global.gameContext,
                        data.downloadUrl);
                target = "web";
            } else {
                Uri uri = Uri.parse("market://details?id="
                        + data.downloadUrl);
                Tools.startIntent(Global.gameContext, uri,
                        "com.android.vending");
                target = "gp";
            }
            AdController.getInstance().SendNotAdLog("gp_promote_click", logPosition, target);
            // Stops at the first match, so duplicate ids open only once.
            break;
        }

    }

    /**
     * Null or empty input is ignored and the previous entries stay; any other list replaces the
     * contents rather than merging with them.
     */
    public static void SetInnerPushDatas(List<GameShowData> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        innerPushDatas.clear();
        innerPushDatas.addAll(datas);

    }

    public static void SendGamePromotionLog(int position, String target) {
        AdController.getInstance().SendNotAdLog("gp_promote_show", position, target);
    }


    //endregion

    //region 数据处理

    /**
     * 开启一个线程去加载网络数据
     */
    public static void LoadData() {
        Logger.d("===>LoadData<===");

        // Drops any queued load message so a pending run_Init request doesn't start a second load
        // after this one.
        GetHandler().removeMessages(MSG_LOAD_DATAS);

        // loadNetData runs on a new plain thread, off the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AdController.getInstance().loadNetData();

            }
        }).start();
    }

    /**
     * 是否需要发送 shell_show 日志
     */
    public static boolean needSendShellShowLog = false;

    /**
     * Until getUid returns a non-empty uid, this reschedules itself every 5000 ms; once a uid
     * exists, it sends one shell_show log per time needSendShellShowLog is set.
     */
    private static void SendShellClickLogDelay() {

        if (!needSendShellShowLog) {
            return;
        }

        // 还没有 uid 时稍后重试
        if ("".equals(getUid())) {
            GetHandler().sendEmptyMessageDelayed(MSG_SEND_CLICK_LOG_DELAY, 5000);
            return;
        }
        // Clears any retry still queued, so only this pass sends.
        GetHandler().removeMessages(MSG_SEND_CLICK_LOG_DELAY);


        if (needSendShellShowLog) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Logger.i("send log result : " + new ADNet(GetContext()).SendAdResult("shell_show", PushType.Null, 0,""));

                }
            }).start();
        }
        // Cleared right after the send starts, so later messages return at the first check.
        needSendShellShowLog = false;
    }
    //endregion

    //region 广告接口（展示）

    public static boolean IsVip() {
        // VIP state is persisted through DataCenter as the int is_ad_vip, with 1 meaning VIP and 0
        // the default.
        return DataCenter.GetIntFromSp("is_ad_vip", 0) == 1;
    }

    /**
     * 设置是否置为vip状态
     */
    public static void SetIsVip(boolean isVip) {
        DataCenter.SetIntToSp("is_ad_vip", isVip ? 1 : 0);
    }

    /**
     * 带回调的广告接口
     *
     * @param position 位置id 负数则为视频位置 正数则为广告位置
     * @param callback 广告回调对象
     */
    public static void Show(int position, final AdResultCallback callback) {
        Logger.d("Show ="+position+"=callback="+callback);
        showPosition = position;
        // vip 跳过广告位置（视频位置不跳过）
        if(IsVip() && position >= 0){
        	if(callback!=null){
        		callback.OnVIPSkip(PushType.AD.value);
        	}
            return;
        }
        
    	// A null item means the position is outside the server strategy, and the fallback below
    	// then chooses by position value alone.
    	ReverseItem item = AdController.getInstance().CheckTypeOfPosition(position);
    	PushAdConfig config = new PushAdConfig();
        config.callback = callback;
        config.position = position;
        config.isConvert = false;
        config.signChannel = ChannelType.Null;

        // 为null代表不符合策略;
        if (item == null) {
            // Position 888 still gets an open ad, other non-negative positions fail as AD and
            // negative ones fall back to video, all without counting or limit checks.
            if (position == 888) {
            	ShowOpenAd(config);
            } else if (position >= 0) {
                Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u4e0d\u80fd\u663e\u793f(\u670d\u52a1\u5668\u63a7\u523f)", position));
                if(callback!=null){
                    callback.OnFail(PushType.AD.value);
                }
            } else {
                ShowVideo(config);
            }
            return;
        }


        boolean isRelease = false;
        // The call count is incremented before it is read, so the first call sees 1.
        AdController.getInstance().addADInterfaceTimes(position);
        
        int curADInterfaceTime = AdController.getInstance().getADInterfaceTimes(position);
        Logger.i("curADInterfaceTime ="+curADInterfaceTime);
        // mPlayCalls lists the call counts on which the ad may play: "2,5" allows the 2nd and 5th
        // calls. A single value must equal the count, except that a single 0 allows every call;
        // "0,3" matches only 3. Non-numeric entries make Integer.parseInt throw
        // NumberFormatException.
        String playCalls = item.mPlayCalls;
        if(playCalls.contains(",")) {
        String[] calls = playCalls.split(",");
        for(int i = 0; i < calls.length; ++i) {
        if(curADInterfaceTime == Integer.parseInt(calls[i])) {
        isRelease = true;
        }
           }
        } else if(curADInterfaceTime == Integer.parseInt(playCalls)||Integer.parseInt(playCalls)==0) {
        isRelease = true;
        }
        
        Logger.i("maxPlayTime ="+item.maxPlayTime);
        if(!isRelease){
            Logger.e(String.format("位置%d的广告未达到配置次数", position));
            if (callback != null) {
                callback.OnFail(item.mPushType.value);
            }
            return;
        }
        
        // 超过上限 不再显示
        if (item.maxPlayTime > 0) {
            int curTime = AdController.getInstance().getPositionTimes(position);
            Logger.i("curTime ="+curTime);
            if (curTime >= item.maxPlayTime) {
                if (callback != null) {
                    Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u8fbe\u5230\u4e0a\u967f", position));
                    callback.OnLimit(item.mPushType.value);
                }
                return;
            }
        }
        
        if (item.mPushType == PushType.AD) {
            // A negative item position under AD marks the request as converted from a video slot;
            // the Video branch does the same for positive item positions.
            if (item.position < 0) { // 在广告位配置了视频位
                config.isConvert = true;
            }
            
            // The cooldown applies only to AD items with useCd. The remaining value is divided by
            // 1000 before OnCD, so 2500 is reported as 2.5.
            float remain = AdController.getInstance().getNextRevert2AdTimeRemain();
            if (item.useCd && remain > 0) {
                if (callback != null) {
                    callback.OnCD(remain/1000, item.mPushType.value);
                }
                return;
            }
        } else if (item.mPushType == PushType.Video) { // 在视频位配置了广告位
            if(item.position>0){
                config.isConvert = true;
            }
        }

        // 判断广告概率，随机 0-1000 (千分位)
        if (item.mPushType == PushType.AD && (new Random().nextInt(1000) >= item.mPushRate)) {
            if (callback != null) {
                Logger.d("\u6982\u7387\u63a7\u5236\u4e0d\u663e\u793f");
                callback.OnFail(item.mPushType.value);
            }
            return;
        }

        // An item channel that lacks this push type is dropped back to ChannelType.Null instead of
        // failing the request.
        config.signChannel = item.signChannel;
        if (config.signChannel != ChannelType.Null && ChannelManager.GetChannel(config.signChannel).HasAdType(item.mPushType) == false) {
            Logger.d(config.signChannel + " 没有 " + item.mPushType + " 广告");
            config.signChannel = ChannelType.Null;
        }

        // Any push type other than AD, OpenAD or NativeAD, Video included, ends in ShowVideo.
        if (item.mPushType == PushType.AD) {
            ShowAd(config);
        } else if(item.mPushType == PushType.OpenAD){
        	ShowOpenAd(config);
        } else if(item.mPushType == PushType.NativeAD) {
            isNativeSF = false;
        	ShowNativeAd(config);
        } else {
            ShowVideo(config);
        }
    }
    
    /**
     * VIP is checked again here because Show reaches this method for negative positions configured
     * as AD, which the first VIP check lets through.
     */
    private static void ShowAd(final PushAdConfig config){

        if (IsVip()){
            if(config.callback != null) {
				config.callback.OnVIPSkip(PushType.AD.value);
            }
            return;
        }
        config.realAdType = PushType.AD;
        // The show itself is deferred onto the main handler, so it runs on the UI thread after
        // this call returns.
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showAd(config);
            }
        }, 1);

    }
    
    public static boolean isFirstshow = true;
    
    /**
     * Each call shows the native ad. While isFirstshow is true, a call also schedules an identical
     * request 3000 ms later, and that request clears the flag when it runs. Calls made before then
     * each schedule their own repeat.
     */
    public static void ShowNative(final int x,final int y,final int height,final int bgColor, final int position, final String callbackName) {
    	isNativeSF = true;
    	ShowNative2(x,y,height,bgColor,position,callbackName);
    	if(isFirstshow) {
    		 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
    	            @Override
    	            public void run() {
    	            	AdSDKApi.isFirstshow = false;
    	            	ShowNative2(x,y,height,bgColor,position,callbackName);
    	            }
    	        }, 3000);
    	}
    }

    // 带回调的广告接口 添加高度位置
    public static void ShowNative2(final int xOfLeftBottom, final int yOfLeftBottom, final int height,
    		final int bgColor, int position, final String callbackName) {
        // Unlike Show, this path makes no strategy, count, limit, cooldown or rate checks; only
        // VIP stops it. Results go to the Unity object named by callbackName as NativeAD.
        final PushType type = PushType.NativeAD;
        final AdResultCallback callback = CreateNewAdResultCallback(type, callbackName);
    	Logger.e("ShowNative>>>"+xOfLeftBottom+", "+yOfLeftBottom+", "+height);
        try {
            if (IsVip()){
                if(callback != null) {
                    callback.OnVIPSkip(type.value);
                }
                return;
            }

            // Screen placement, height and background color travel in the config to showNativeAd.
            final PushAdConfig config = new PushAdConfig();
            config.callback = callback;
            config.position = position;
            config.bgColor = bgColor;
            config.isConvert = false;
            config.signChannel = ChannelType.Null;
            config.xOfLeftBottom = xOfLeftBottom;
            config.yOfLeftBottom = yOfLeftBottom;
            config.height = height;
            config.realAdType = type;
            GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().showNativeAd(config);
                }
            }, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from Show, where positive VIP positions have already returned; the check here
     * covers negative positions.
     */
    private static void ShowNativeAd(final PushAdConfig config){

        if (IsVip()){
            if(config.callback != null) {
            	config.callback.OnVIPSkip(PushType.NativeAD.value);
            }
            return;
        }
        config.realAdType = PushType.NativeAD;
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showNativeAd(config);
            }
        }, 1);

    }
    
    private static void ShowOpenAd(final PushAdConfig config){

        if (IsVip()){
            if(config.callback != null) {
            	config.callback.OnVIPSkip(PushType.OpenAD.value);
            }
            return;
        }
        config.realAdType = PushType.OpenAD;
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showOpenAd(config);
            }
        }, 1);

    }

    /**
     * No VIP check here: VIP users still reach video through negative positions.
     */
    private static void ShowVideo(final PushAdConfig config){

        config.realAdType = PushType.Video;
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showVideo(config);
            }
        }, 1);

    }

    /**
     * 通用方法
     */
    private static AdResultCallback CreateNewAdResultCallback(final PushType type, final String callbackName) {

        // Every outcome except OnPlaying and OnGMGWallReward clears the DataCenter flag that
        // matches the reported type. Each one then sends its event name to callbackName, with the
        // requested type's value rather than the reported one as the parameter.
        return new AdResultCallback() {

            @Override
            public void OnCD(float cd, int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                // The cooldown payload joins the type value and seconds with an underscore: type
                // value v and 2.5 seconds give "v_2.5".
                UnitySendMessage(callbackName, "OnCD", type.value + "_" + cd);
            }

            @Override
            public void OnFail(int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                UnitySendMessage(callbackName, "OnFail", type.value + "");
            }

            @Override
            public void OnLimit(int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                UnitySendMessage(callbackName, "OnLimit", type.value + "");
            }

            @Override
            public void OnNoData(int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                UnitySendMessage(callbackName, "OnNoData", type.value + "");
            }

            @Override
            public void OnPlaying(int playingADType) {
            }

            @Override
            public void OnSuccess(int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                UnitySendMessage(callbackName, "OnSuccess", type.value + "");
            }

            @Override
            public void OnVIPSkip(int playingADType) {
                if (playingADType == PushType.AD.value) {
                    DataCenter.isAdPlaying = false;
                } else if (playingADType == PushType.Video.value) {
                    DataCenter.isVideoPlaying = false;
                }
                UnitySendMessage(callbackName, "OnVIPSkip", type.value + "");
            }

            @Override
            public void OnGMGWallReward(float amount) {
                DataCenter.isVideoPlaying = false;
                // The wall reward always uses 3 as its prefix, whatever the requested type.
                UnitySendMessage(callbackName, "OnGMGWallReward", 3 + "_" + amount);
            }
        };
    }

    /**
     * 通用方法
     */
    private static void UnitySendMessage(String getObjectName, String getFnName, String params) {
        // Class.forName probes for the Unity player class; when it is absent, the exception is
        // caught and logged so the callback does not throw.
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            UnityPlayer.UnitySendMessage(getObjectName, getFnName, params);
        } catch (Exception e) {
            // 无unity
            e.printStackTrace();
            Logger.i("无unity");
        }
    }


    /**
     * 带回调的广告接口(callbackName:PushType:非阻断式)
     *
     * @param position     位置
     * @param callbackName 回调方法名
     */
    public static void ShowWithCallbackName(int position, final String callbackName) {
    	Logger.i("ShowWithCallbackName");
        // Non-negative positions are reported to Unity as AD and negative ones as Video, matching
        // Show's position convention.
        final PushType type = position >= 0 ? PushType.AD : PushType.Video;
        Show(position, CreateNewAdResultCallback(type, callbackName));
    }

    public static void HideNative(boolean bigMode) {
        Logger.d("HideNative>>>bigMode=" + bigMode);
        // bigMode is only logged; hiding works the same either way.
        NativeManager.HideNative();
    }

    //endregion

    //region 其它接口

    /**
     * 广告是否准备好
     *
     * @return true 有 ， false 无
     */
    public static boolean isAdReady(int position, int type) {
        // Ready means getNextShowChannel found a concrete channel; a null result or
        // ChannelType.Null both count as not ready.
        PushType pt = PushType.Parse(type);
        AdController.PushData data = AdController.getInstance().getNextShowChannel(position, pt, ChannelType.Null, true);
        if (data == null || data.channel == ChannelType.Null) {
            return false;
        }
        return true;
    }

    /**
     * 是否有该类型的广告数据
     */
    public static boolean hasAdType(int type) {

        PushType pt = PushType.Parse(type);
        boolean result = AdController.getInstance().HasData(pt);
        Logger.i("adType = "+type+"___ishasAdType ="+result);
        return result;
    }

    //endregion

    //region 杂项

    public static List<GameShowData> allPushDatas = new ArrayList<>();

    /**
     * Appends without removing duplicates. getAllPushDatas returns this same list object, so
     * callers see later additions.
     */
    public static void addPushData(GameShowData data) {
        Logger.d("addPushData=>" + data.icon);
        allPushDatas.add(data);
    }

    public static List<GameShowData> getAllPushDatas(){
        return allPushDatas;
    }

    private static String getUid() {
        // While uid is empty, each call asks SdkAPI again; the first non-empty value is cached for
        // later calls.
        if ("".equals(uid)) {
            uid = SdkAPI.getUid();
            Logger.e("uid = " + uid);
        }

        return uid;
    }


    public static String getAdPrice() {
        return AdSDKApi.price;
    }

    public static ArrayList<String> video_pos_info;

    /**
     * Creates the list on first read so callers get "[]" instead of a null; the result uses
     * ArrayList.toString form, for example [a, b].
     */
    public static String getVideoPosInfo() {
        if (video_pos_info == null) {
            video_pos_info = new ArrayList<String>();
        }
        Logger.i("getVideoPosInfo=" + video_pos_info.toString());

        return video_pos_info.toString();
    }

//region  gm money wall

    public static String mGMGWallRewardTipFormat = "";

    public static int mGMGWallRwardBasicNum = 0;

    /**
     * Only stores the format and base amount for the wall reward tip; no formatting happens here.
     */
    public static void setRewardTipTemplate(String format, int basicReward) {
        Logger.d("setRewardTipTemplate:" + format + " , " + basicReward);
        mGMGWallRewardTipFormat = format;
        mGMGWallRwardBasicNum = basicReward;
    }


    //endregion

    //endregion
}
