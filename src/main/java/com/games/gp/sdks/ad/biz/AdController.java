/*
 * Routes ad display requests to ad channels and reports each outcome back to the caller's
 * callback. Each show method stores the request config and may set a busy flag that a delayed task
 * clears. It then posts MSG_PLAY or MSG_NO_DATA to a main-looper Handler, so callbacks, toasts and
 * TryShowAd all run on the main thread. TryShowAd asks getNextShowChannel for a channel from the
 * per-type pools built by AddToChennelPool, calls that channel's show method and sends a log in
 * the background. loadNetData fills the pools and cover items from server, cached or default JSON.
 * Daily play counts live in DataCenter keys that contain the date, and per-channel caps live in
 * Redis keys.
 */
package com.games.gp.sdks.ad.biz;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.models.PopType;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.models.ReverseItem;
import com.games.gp.sdks.ad.models.ShowData;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.JsonUtils;
import com.games.gp.sdks.ad.util.Utils;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdController {

	/**
	 * 没有数据
	 */
	private static final int MSG_NO_DATA = 1;
	/**
	 * 播放操作
	 */
	private static final int MSG_PLAY = 2;
	private static final int MSG_DATA_COMPLETED = 4;
	private static final int MSG_PLAY_FAILED = 5;
	private static final int MSG_PLAY_SUCCESS = 6;
	private static final int MSG_PLAY_PLAYING = 8;
	private static final int MSG_PLAY_MAX_LIMIT = 9;
	private static final int MSG_SHOW_TOAST = 10;
	private static AdController instance = null;
	/**
	 * Cover items from the "coverParam" config section, keyed by their position; a later item with
	 * the same position replaces an earlier one.
	 */
	private ConcurrentHashMap<Integer, ReverseItem> reverseItemsByPosition = new ConcurrentHashMap<Integer, ReverseItem>();
	/**
	 * 数据集合
	 */
	private ConcurrentHashMap<PushType, ArrayList<ChannelType>> channelsByType = null;
	/**
	 * Channel selection mode per ad type; getPopType falls back to sequential selection when a
	 * type has no entry.
	 */
	private ConcurrentHashMap<PushType, PopType> mPopTypeMap = new ConcurrentHashMap<PushType, PopType>();

	/**
	 * 广告位配置
	 */
	private HashMap<String, PushAdConfig> mConfigMap = new HashMap<String, PushAdConfig>();
	/**
	 * Set only inside loadNetData through compareAndSet and reset in its finally block, so at most
	 * one config load runs at a time.
	 */
	private AtomicBoolean isLoadingData = new AtomicBoolean(false);
	/**
	 * Set once a loaded config has a "status" key; after that, neither CheckTypeOfPosition nor the
	 * MSG_NO_DATA handler starts another load.
	 */
	private boolean isServerNoConfig = false;
	/**
	 * Overwritten from the config's "adlogSendControl" value on each load, with "1" as the
	 * fallback.
	 */
	public static String adlogSendControl="1";
	private long mVideoChangeADCDTime = 0;
	private long lastReverseAdTime = 0;

	private static long lastVideoToAdTime =0;

	private Handler mHandler = null;

	private boolean isFirst = true;
	
	private AdController() {

	}
	
	/**
	 * Stores the request under "<realAdType>_<position>" so that later OnPlaySuccess or
	 * OnPlayFailed calls with the same type and position can find its callback; a newer request
	 * for the same key replaces the older one.
	 */
	private void AddPushConfig(PushAdConfig config) {
		if (config != null) {
			String key = config.realAdType + "_" + config.position;
			mConfigMap.put(key, config);
		}
	}
	/**
	 * Returns null when no request was stored for this type and position, so the handler then
	 * skips the callback.
	 */
	private PushAdConfig GetConfig(PushType type, int position) {
		String key = type + "_" + position;
		if (mConfigMap.containsKey(key)) {
			return mConfigMap.get(key);
		}
		return null;
	}
	
	/**
	 * Creates the Handler lazily on the main looper, which means every message below is handled on
	 * the UI thread, whatever thread posted it.
	 */
	private Handler GetHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					PushAdConfig c = null;
					if (msg.obj instanceof PushAdConfig) {
						c = (PushAdConfig) msg.obj;
					}
					Logger.d("handleMessage:" + msg.what);
					switch (msg.what) {
					case MSG_PLAY:
						TryShowAd(c);
						break;
					case MSG_NO_DATA:
						if (c != null && c.callback != null) {
							c.callback.OnNoData(c.realAdType.value);
						}
						// A missing ad also starts a data load, unless the config has already
						// arrived or some ad type already has channels.
						if (!isServerNoConfig && !HasData(PushType.Null)) {
							AdSDKApi.LoadData();
						}
						break;
					case MSG_PLAY_FAILED:
						if (c != null && c.callback != null) {
							Logger.d("播放失败");
							c.callback.OnFail(c.realAdType.value);
						}
						break;
					case MSG_PLAY_SUCCESS:
						if (c != null && c.callback != null) {
							Logger.d("播放成功");
							c.callback.OnSuccess(c.realAdType.value);
						}
						break;
					case MSG_PLAY_PLAYING:
						if (c != null && c.callback != null) {
							c.callback.OnPlaying(c.realAdType.value);
						}
						break;
					case MSG_PLAY_MAX_LIMIT:
						if (c != null && c.callback != null) {
							c.callback.OnLimit(c.realAdType.value);
						}
						break;
					case MSG_SHOW_TOAST:
						Toast.makeText(AdSDKApi.GetContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					// Posted after loadNetData has parsed a non-empty "data" array, so channel
					// initialisation starts on the main thread only after the pools exist.
					case MSG_DATA_COMPLETED:
						ChannelManager.StartInit();
						break;

					}
					super.handleMessage(msg);
				}
			};
		}

		return mHandler;
	}
	
	/**
	 * Runs on the main thread for MSG_PLAY and turns the selection result into one of four
	 * outcomes: show, limit reached, play failed, or no data.
	 */
	private void TryShowAd(PushAdConfig msg) {

		Logger.d("TryShowAd:" + msg.realAdType + " , " + msg.isConvert);

		if(msg == null){
			return;
		}

		// preLoad is false, so a sequential-mode pick also increments that channel's play count.
		PushData showdata = getNextShowChannel(msg.position, msg.realAdType,
				msg.signChannel, false);
		if((showdata.channel == ChannelType.Null)){
			android.os.Message amsg = new android.os.Message();
			amsg.obj = msg;
			// hasAD true with no channel means the type has channels but none could play: isLimit
			// marks that every channel hit the position cap, otherwise all were not ready or had
			// zero weight.
			if (showdata.hasAD) {
				String toast = "";
				if (showdata.isLimit) {
					amsg.what = MSG_PLAY_MAX_LIMIT;
					toast = "视频播放次数达到上限";
				} else {
					amsg.what = MSG_PLAY_FAILED;
					toast = "播放失败";
				}
				showTestToast(toast);
				GetHandler().sendMessage(amsg);
			} else {
				amsg.what = MSG_NO_DATA;
				GetHandler().sendMessage(amsg);
				showTestToast("没有获取到广告配置");
			}
		}else{
			ChannelType channel = showdata.channel;
			PushType  adtype = showdata.type;
			String adTypeStr = "";

			BaseChannel base = ChannelManager.GetChannel(channel);
			switch (adtype) {
				case AD:
					adTypeStr = "Ad";
					base.ShowAd(msg.position);
					break;
				case Video:
					adTypeStr = "Video";
					base.ShowVideo(msg.position);
					break;
				case OpenAD:
					adTypeStr = "OpenAd";
					base.ShowOpenAd(msg.position);
					break;
				case NativeAD:
					adTypeStr = "NativeAD";
					// With isNativeSF set, the native ad is placed using the request's bottom-left
					// coordinates, height and background colour; otherwise the channel's plain
					// native call is used.
					if (AdSDKApi.isNativeSF) {
						base.ShowNative(msg.xOfLeftBottom, msg.yOfLeftBottom,
								msg.height,msg.position,msg.bgColor);
					} else {
						base.ShowNativeAd(msg.position);
					}
					break;

			}
			// The log is sent after the show call has been made, not after playback succeeds.
			getInstance().SendLog(adtype,channel,msg.position,adTypeStr);
		}
	}

	/**
	 * Lazily creates the single shared controller; every caller in this class goes through it.
	 */
	public static AdController getInstance() {
		if (instance == null) {
			instance = new AdController();
		}
		return instance;
	}

	/**
	 * 添加广告加载通道
	 * 
	 * @param type
	 * @param channel
	 */
	public void AddToChennelPool(PushType type, ChannelType channel) {
		// The map and each type's list are created on first use; adding the same channel twice
		// puts it in the list twice.
		if (channelsByType == null) {
			channelsByType = new ConcurrentHashMap<PushType, ArrayList<ChannelType>>();
		}
		if (!channelsByType.containsKey(type)) {
			channelsByType.put(type, new ArrayList<ChannelType>());
		}
		channelsByType.get(type).add(channel);
	}

	/**
	 * Returns the cover item for the position, or null, and may also start a config load in the
	 * background as a side effect.
	 */
	public ReverseItem CheckTypeOfPosition(int position) {
		ReverseItem item = null;
		if (this.reverseItemsByPosition.containsKey(position)) {
			item = this.reverseItemsByPosition.get(position);
		}
		// The isLoadingData check here only avoids starting an extra thread; loadNetData's
		// compareAndSet is what actually blocks a second load.
		if (!isServerNoConfig && !isLoadingData.get() && !HasData(PushType.Null)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getInstance().loadNetData();
				}
			}).start();
		}
		return item;
	}

	/**
	 * 判断是否有数据
	 *
	 * @param type
	 * @return
	 */
	public boolean HasData(PushType type) {
		// A null or empty map means no config has been loaded yet, so every type reports no data.
		if (channelsByType == null || channelsByType.isEmpty()) {
			return false;
		}
		// PushType.Null asks whether any type at all has channels.
		if (type == PushType.Null) {
			return true;
		}
		if (channelsByType.containsKey(type)) {
			return channelsByType.get(type).size() > 0;
		}
		return false;
	}

	/**
	 * 渠道内是否还有剩余次数
	 *
	 * @param channel
	 * @param type
	 * @return
	 */
	public boolean IsChannelHasShowTimes(ChannelType channel, PushType type ,int position) {
		boolean canplay = false;
		if (HasData(type)) {
			ArrayList<ChannelType> list = channelsByType.get(type);
			if (list == null || list.isEmpty()) {
				canplay = false;
			} else {
				// Compares the position's count for today, shared by all channels, against this
				// channel's cap for the position; for example, 3 plays so far against a cap of 5
				// means the channel can still play.
				canplay = this.getPositionTimes(position) < this.getChannelPlacementMaxPlayTime(channel,type,position);
			}
		}
		return canplay;
	}
	
	/**
	 * Runs on the thread of whoever reports the failure; the callback is delivered later through
	 * the main-thread handler.
	 */
	public void OnPlayFailed(PushType type, int position) {
		PushAdConfig config = GetConfig(type, position);
		android.os.Message msg = new android.os.Message();
		msg.what = MSG_PLAY_FAILED;
		msg.obj = config;
		GetHandler().sendMessage(msg);
	}

	public void OnPlaySuccess(PushType type, int position) {
		PushAdConfig config = GetConfig(type, position);
		if (config != null) {
			// Only a successful AD request marked isConvert restarts the cooldown that
			// getNextRevert2AdTimeRemain measures.
			if (config.realAdType == PushType.AD && config.isConvert) {
				lastReverseAdTime = System.currentTimeMillis();
			}
		}
		android.os.Message msg = new android.os.Message();
		msg.what = MSG_PLAY_SUCCESS;
		msg.obj = config;
		GetHandler().sendMessage(msg);
	}
	
	public void OnPlaying(PushAdConfig msg) {
		android.os.Message amsg = new android.os.Message();
		amsg.what = MSG_PLAY_PLAYING;
		amsg.obj = msg;
		GetHandler().sendMessage(amsg);
	}

	/**
	 * 发送广告效果
	 *
	 * @param type
	 * @param ch
	 * @param id
	 * @param log
	 */
	public void SendLog(final PushType type,final ChannelType ch, final int id, final String log) {
		// Each log starts its own thread so that the network call never blocks the caller; the
		// result is only written to the log output.
		new Thread(new Runnable() {
			@Override
			public void run() {
					ADNet net = new ADNet(AdSDKApi.GetContext());
					String result = net.SendAdResult(ch.GetName(), type,id, log);
					Logger.i("send log result : " + result);
			}
		}).start();
	}
	
	/**
	 * 发送非广告类型的效果日志
	 *
	 * @param logType
	 * @param id
	 * @param log
	 */
	public void SendNotAdLog(final String logType, final int id, final String log) {
		// Uses the same upload as SendLog, but puts logType where the channel name goes and passes
		// PushType.Null as the type.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ADNet net = new ADNet(AdSDKApi.GetContext());
				String result = net.SendAdResult(logType,PushType.Null, id, log);
				Logger.i("send log result : " + result);
			}
		}).start();
	}

	/**
	 * 记录当前位置广告播放次数
	 *
	 * @param position
	 * @return
	 */
	public int addPositionTimes(int position){
		try{
			int alreadyTimes = getPositionTimes(position);
			// Because the key contains today's date, a new day reads a fresh key with a default of
			// 0, so no reset step is needed; for position 3 the key is "position_3_" followed by
			// today's yyyy-MM-dd. The method returns 0 whatever it stores.
			String positionStr = "position_"+ position + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			DataCenter.SetIntToSp(positionStr, alreadyTimes + 1);
			Logger.i("addPositionTimes = key--"+ positionStr +"___value--" + (alreadyTimes + 1));
		}catch (Exception e){
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Keeps a separate daily counter with the "position_interface_" prefix that the channel caps
	 * do not read.
	 */
	public int addADInterfaceTimes(int position){
		try{
			int alreadyTimes = getADInterfaceTimes(position);
			String positionStr = "position_interface_"+ position + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			DataCenter.SetIntToSp(positionStr, alreadyTimes + 1);
			Logger.i("addADInterfaceTimes = key--"+ positionStr +"___value--" + (alreadyTimes + 1));
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取当前位置广告今日播放次数
	 *
	 * @param position
	 * @return
	 */
	public int getPositionTimes(int position) {
		int ret = 0;
		try{
			// Any exception is logged and 0 is returned, so a failed read makes the position look
			// unused.
			String positionStr = "position_"+ position + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			Logger.i("getPositionTimes = key--"+ positionStr +"___value--" + DataCenter.GetIntFromSp(positionStr,0));
			ret = DataCenter.GetIntFromSp(positionStr,0);
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public int getADInterfaceTimes(int position) {
		int ret = 0;
		try{
			String positionStr = "position_interface_"+ position + "_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			Logger.i("getADInterfaceTimes = key--"+ positionStr +"___value--" + DataCenter.GetIntFromSp(positionStr,0));
			ret = DataCenter.GetIntFromSp(positionStr,0);
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 记录当前渠道广告播放次数，首先记录渠道分类播放总次数，其次记录位置播放总次数
	 *
	 * @param channel
	 * @param type
	 * @param position
	 */
	public void addChannelTimes(ChannelType channel, PushType type, int position){
		try{
			// Calling this first also performs the date reset, so the value written below starts
			// from 0 on a new day.
			int alreadyTimes = getChannelTodayPlayTimes(channel, type, position);
			// This key is built the same way as the one getChannelTodayPlayTimes reads (name,
			// channel, then "_" and type name), so the two methods share one counter.
			String channelStr = channel.GetName() + channel + "_" + type.name();
			DataCenter.SetIntToSp("ad_info_" + channelStr, alreadyTimes + 1);
			Logger.i("addChannelTimes = key--ad_info_"+ channelStr +"___value--" + (alreadyTimes + 1));
			addPositionTimes(position);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 获取渠道今日播放次数，记录的日期不是今天时重置为0
	 *
	 * @param channel
	 * @param type
	 * @return
	 */
	public int getChannelTodayPlayTimes(ChannelType channel, PushType type, int position) {
		int ret = 0;
		try{
			String channelName = channel.GetName();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String channelStr = channel + "_" + type.name();
			String spTime = DataCenter.GetStringFromSp("ad_info_time_" + channelName + channelStr, "");
			// The stored date is kept under its own key; when it is not today, both the date and
			// the count are rewritten, so the first read of each day returns 0.
			if(spTime.equals(today)){
				int alreadyTimes = DataCenter.GetIntFromSp("ad_info_" + channelName + channelStr,0);
				ret = alreadyTimes;
				Logger.e("getChannelTodayPlayTimes : alreadyTimes="+alreadyTimes);
			}else{
				DataCenter.SetStringToSp("ad_info_time_" + channelName + channelStr, today);
				DataCenter.SetIntToSp("ad_info_" + channelName + channelStr, 0);
				ret = 0;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 获取渠道广告位放置最大次数
	 *
	 * @param channel
	 * @param type
	 * @param position
     * @return
     */
	public int getChannelPlacementMaxPlayTime(ChannelType channel, PushType type, int position){
		// The key has the form "<channel name>_<type name>_<position>_maxTime".
		String channelStr = getChannelString(channel, type) + "_" + position + "_maxTime";

		Object maxTime = Redis.getKey(channelStr);

		int max = 0;
		if(maxTime == null){
			// Falls back to the default cap that setChannelPlacementDefaultMaxPlayTime stores
			// under position -99999999; if neither key exists the cap is 0, and getNextShowChannel
			// then skips the channel for this position.
			maxTime = Redis.getKey(getChannelString(channel, type) + "_" + -99999999 + "_maxTime");
			if(maxTime != null){
				max = Integer.parseInt(maxTime.toString());
			}
		}
		else{
			max = Integer.parseInt(maxTime.toString());
		}
		return max;

	}

	/**
	 * Returns a PushData whose channel is Null when nothing can play; hasAD and isLimit let
	 * TryShowAd tell the reasons apart.
	 */
	public PushData getNextShowChannel(int position, PushType type,
			ChannelType sign, boolean preLoad) {
		PushData data = new PushData();
		data.channel = ChannelType.Null;
		data.type = type;
		data.hasAD = false;

		if (HasData(type)) {
			ArrayList<ChannelType> typelist = channelsByType.get(type);
			data.hasAD = typelist != null && typelist.size() > 0;
			// A preferred channel that has no plays left is dropped here, so the normal selection
			// below decides instead.
			if (sign != ChannelType.Null) {
				if (!IsChannelHasShowTimes(sign, type,position)) {
					sign = ChannelType.Null;
				}
			}
			// isLimit starts true and is cleared as soon as any non-Null channel is under its
			// position cap, even if that channel is not ready, so it stays true only when every
			// channel is capped.
			data.isLimit = true;
			ArrayList<ChannelType> readylist = new ArrayList<ChannelType>();
			for (ChannelType channl : typelist) {
				if(channl == ChannelType.Null){
					continue;
				}
				int maxTime = getChannelPlacementMaxPlayTime(channl,type,position);
				Logger.e("maxTime="+maxTime);
				// The count for the position is shared by all channels, while each channel has its
				// own cap, so a channel with a higher cap can still play after one with a lower
				// cap has stopped.
				if(getPositionTimes(position) >= maxTime){
					Logger.d(position + " 广告位置已经到达最大次数");
					continue;
				}
				data.isLimit = false;
				if (!ChannelManager.GetChannel(channl).IsReady(position,type)) {
					Logger.d(channl + " is not Ready");
					continue;
				}
				Logger.d(channl + " isReady");
				readylist.add(channl);
			}
			if (readylist.size() > 0) {
				// A preferred channel that is ready always wins, whatever the selection mode.
				if (readylist.contains(sign)) {
					data.channel = sign;
					return data;
				}
				// rate is the total of all ready channels' weights, and mintimes the lowest play
				// count among them; both are used by the selection loops below.
				int rate = 0;
				int mintimes = 999;
				String acode = "";
				for (ChannelType channl : readylist) {
					acode = ChannelManager.GetChannel(channl)
							.getAdParam(position, type);

					rate += ChannelManager.GetChannel(channl).getIndexOrRate(type, acode);
					mintimes = Math.min(mintimes, ChannelManager.GetChannel(channl).getPlayTimes(type));
				}
				// Weighted pick, for example A weight 30 and B weight 70 give a total of 100; n =
				// 45 passes A (cr 30) and stops at B (cr 100). If all weights are 0, n = 0 never
				// falls below cr and no channel is chosen.
				if (getPopType(type) == PopType.概率) {
					// 按权重随机选择渠道
					Random random = new Random();
					int n = rate > 0 ? random.nextInt(rate) : 0; // 权重全为0时不选任何渠道
					int cr = 0;
					for (ChannelType channl : readylist) {
						acode = ChannelManager.GetChannel(channl).getAdParam(
								position, type);
						cr += ChannelManager.GetChannel(channl).getIndexOrRate(type, acode);
						if (n < cr) {
							data.channel = channl;
							break;
						}
					}
				} else {
					// 选择播放次数最少且序号最小的渠道
					int minrate = 999;
					// Sequential pick, for example A (plays 2, index 1), B (plays 1, index 3), C
					// (plays 1, index 2): mintimes is 1, A is skipped, B is taken with index 3,
					// then C replaces it because 2 < 3.
					for (int i = 0; i < readylist.size(); i++) {
						ChannelType channl = readylist.get(i);
						acode = ChannelManager.GetChannel(channl).getAdParam(
								position, type);
						int appindex = ChannelManager.GetChannel(channl).getIndexOrRate(type, acode);
						int times = ChannelManager.GetChannel(channl).getPlayTimes(type);
						if (times <= mintimes && appindex < minrate) {
							minrate = appindex;
							data.channel = channl;
						}
					}
					// Only the sequential mode increments the chosen channel's play count, and
					// preLoad lets a caller look up the channel without counting a play.
					if (!preLoad && data.channel != ChannelType.Null) {
						ChannelManager.GetChannel(data.channel).addPlayTimes(
								type);
					}
				}
			}

			Logger.d(data.channel + " is intent to play");
			return data;
		}
		return data;
	}

	public void setPopType(PushType type, PopType pop) {
		mPopTypeMap.put(type, pop);
	}

	/**
	 * The mode for a type is whatever setPopType stored last, and 顺序 when nothing was stored.
	 */
	public PopType getPopType(PushType type) {
		if (mPopTypeMap.containsKey(type)) {
			return mPopTypeMap.get(type);
		}
		return PopType.顺序;
	}

	public void loadNetData() {
		Logger.d("loadNetData...:" + isLoadingData);
		// compareAndSet lets only one caller through; a concurrent caller just logs and returns
		// without waiting for the result.
		if (!isLoadingData.compareAndSet(false, true)) {
			Logger.d("正在请求数据中，不需要重复请求...");
		} else {
			try {
				// 从网络获取数据
				ADNet net = new ADNet(AdSDKApi.GetContext());
				String json = net.LoadServerAdConfig();
				Logger.e("loadNetData => "+json);
				// An empty server reply is followed by the cached config only while the network is
				// up; with no network the method returns, and the finally block still resets the
				// loading flag.
				if ("".equals(json)) {// 没有取到数据
					if(!Utils.isNetworkAvailable(AdSDKApi.GetContext())){//网络没有连接的话，不做处理
						return;
					}
					json = DataCenter.GetStringFromSp("ad_config_cache_pre" ,"");
					Logger.d("缓存中读取到配置:" + json);
				}else{
					//取到服务器数据的话，就更新缓存
					DataCenter.SetStringToSp("ad_config_cache_pre" ,json);
				}

				// The fallback order is server reply, then the last cached server reply, then the
				// bundled default from DataCenter.
				if("".equals(json)){//缓存中没有的话取本地默认的
					json = DataCenter.loadDefaultAdConfig();
					Logger.d("默认配置:" + json);
				}

				if (!"".equals(json)) {
					// 返回了json文本的话
					JSONObject map = new JSONObject(json);
					// JSON without a "status" key is ignored completely, and no pools, cover items
					// or log setting change.
					if(map.has("status")){
						isServerNoConfig = true;
					}else{
						return;
					}
					adlogSendControl = JsonUtils.GetString(map, "adlogSendControl", "1");
					int status = JsonUtils.GetInt(map, "status", 0);
					// Only status 1 applies cover items and channel data; any other status still
					// counts as a received config and stops the automatic reloads.
					if (status == 1) {
						if(map.has("coverParam")){
							JSONArray clist = map.optJSONArray("coverParam");
							if (clist != null && clist.length() > 0) {
								for (int i = 0; i < clist.length(); i++) {
									JSONObject obj = clist.getJSONObject(i);
									List<ReverseItem> coverList = ReverseItem.Parse(obj);
									if(coverList != null && coverList.size() != 0){
										for(int k=0;k<coverList.size();k++){
											// Items are added to the map and none are removed, so
											// positions missing from a new config keep their
											// earlier cover items.
											this.reverseItemsByPosition.put(coverList.get(k).position,coverList.get(k));
										}
									}
								}
							}
						}

						JSONArray datas = map.optJSONArray("data");
						if (datas != null && datas.length() > 0) {
							for (int i = 0; i < datas.length(); i++) {
								JSONObject obj = datas.getJSONObject(i);
								Logger.e("parse data:" + obj.toString());
								ShowData.Parse(obj);
							}
							// Sent only when "data" has at least one entry, so an empty list never
							// starts channel initialisation.
							GetHandler().sendEmptyMessage(MSG_DATA_COMPLETED);
						}
					}
				} else {
					Logger.d("没有获取到服务器数据");
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
			} finally {
				isLoadingData.set(false);
			}
		}
	}

	/**
	 * 设置指定渠道广告默认最大播放次数
	 * @param channel
	 * @param type
	 * @param maxTime
	 */
	public void setChannelPlacementDefaultMaxPlayTime(ChannelType channel, PushType type, int maxTime){
		Logger.e("setChannelPlacementDefaultMaxPlayTime : "+channel+","+type+", "+maxTime);
		// -99999999 is the position key that getChannelPlacementMaxPlayTime falls back to when a
		// position has no cap of its own.
		setChannelPlacmentMaxPlayTime(channel, type, -99999999, maxTime);
	}

	/**
	 * 设置指定渠道广告指定展示位置最大播放次数
	 * @param channel
	 * @param type
	 * @param id
	 * @param maxTime 最大播放次数
	 */
	public void setChannelPlacmentMaxPlayTime(ChannelType channel, PushType type, int id, int maxTime) {
		Logger.e("setChannelPlacmentMaxPlayTime : "+channel+","+id+","+type+", "+maxTime);
		Redis.setKey(getChannelString(channel, type) + "_" + id + "_maxTime", maxTime);
	}

	private String getChannelString(ChannelType channel, PushType type) {
		// Uses the type's name field; getChannelPlacementMaxPlayTime and
		// setChannelPlacmentMaxPlayTime both build keys with this method, so their keys match.
		return channel.GetName() + "_" + type.name;
	}

	/**
	 * Gives the milliseconds left of the cooldown since the last converted AD success, and a
	 * negative value once that cooldown has passed.
	 */
	public long getNextRevert2AdTimeRemain() {
		return this.mVideoChangeADCDTime
				- (System.currentTimeMillis() - lastReverseAdTime);
	}

	/**
	 * Video requests share one busy flag: a second request within 10 seconds gets OnPlaying
	 * instead of a new show.
	 */
	public void showVideo(PushAdConfig msg) {
		Logger.e("showVideo : " + msg.position + "=>" + msg.isConvert
				+ " , " + DataCenter.isVideoPlaying);
		if (DataCenter.isVideoPlaying) {// 正在播放广告
				OnPlaying(msg);
				showTestToast("有其他视频正在播放");
		} else {
			// The config is stored before the message is posted, so success or failure callbacks
			// reported during playback can find it.
			AddPushConfig(msg);
				DataCenter.isVideoPlaying = true;
				// The busy flag is cleared by this timer and not by the end of playback.
				GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						DataCenter.isVideoPlaying = false;
					}
				}, 10 * 1000);
				android.os.Message amsg = new android.os.Message();
				amsg.obj = msg;
				if (HasData(PushType.Video)) {
					amsg.what = MSG_PLAY;
					GetHandler().sendMessage(amsg);
				} else {
					amsg.what = MSG_NO_DATA;
					GetHandler().sendMessage(amsg);
					showTestToast("服务器没有下发视频广告配置");
				}
		}
	}

	protected void showTestToast(String v) {
		if (checkCanToast()) {
			android.os.Message amsg = new android.os.Message();
			amsg.what = MSG_SHOW_TOAST;
			amsg.obj = v;
			GetHandler().sendMessage(amsg);
		}
	}

	private static int canToast = -1;

	public static boolean checkCanToast() {
		if (canToast >= 0) {
			return canToast == 1;
		} else {
			String path = (Tools.hasSdCard(AdSDKApi.GetContext())) ? (""
					+ Environment.getExternalStorageDirectory().getPath() + "/" + "lt.txt")
					: ("/data/data/" + "lt.txt");
			String adCode = FileUtil.readFile(new File(path));
			if (TextUtils.isEmpty(adCode)) {
				canToast = 0;
			} else {
				canToast = 1;
			}
			return canToast == 1;
		}
	}

	/**
	 * AD, open and native requests share DataCenter.isAdPlaying; here the flag blocks other
	 * requests for 5 seconds.
	 */
	public void showAd(PushAdConfig msg) {
		Logger.e("showAd : " + msg.position + "=>" + msg.isConvert
				+ " , " + DataCenter.isAdPlaying);
		if (DataCenter.isAdPlaying) {// 正在播放中
			OnPlaying(msg);
		} else {
			AddPushConfig(msg);
			DataCenter.isAdPlaying = true;
			GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DataCenter.isAdPlaying = false;
				}
			}, 5000);
			android.os.Message amsg = new android.os.Message();
			amsg.obj = msg;
			if (HasData(PushType.AD)) {
				amsg.what = MSG_PLAY;
			} else {
				amsg.what = MSG_NO_DATA;
			}
			GetHandler().sendMessage(amsg);
		}
	}

	/**
	 * Banners set no busy flag and check data for the request's own realAdType, so repeated calls
	 * each post a message.
	 */
	public void showBanner(PushAdConfig msg) {
		Logger.e("showBanner : " + msg.position + "=>"
				+ msg.isConvert);
		AddPushConfig(msg);
		android.os.Message amsg = new android.os.Message();
		amsg.obj = msg;
		if (HasData(msg.realAdType)) {
			amsg.what = MSG_PLAY;
			GetHandler().sendMessage(amsg);
		} else {
			amsg.what = MSG_NO_DATA;
			GetHandler().sendMessage(amsg);
		}
	}

	/**
	 * Uses the same 5-second shared AD flag as showAd, so an open ad and an interstitial cannot
	 * start within that window.
	 */
	public void showOpenAd(PushAdConfig msg) {
		Logger.e("showOpenAd : " + msg.position + "=>" + msg.isConvert
				+ " , " + DataCenter.isAdPlaying);
		if (DataCenter.isAdPlaying) {// 正在播放中
			OnPlaying(msg);
		} else {
			AddPushConfig(msg);
			DataCenter.isAdPlaying = true;
			GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DataCenter.isAdPlaying = false;
				}
			}, 5000);
			android.os.Message amsg = new android.os.Message();
			amsg.obj = msg;
			if (HasData(PushType.OpenAD)) {
				amsg.what = MSG_PLAY;
			} else {
				amsg.what = MSG_NO_DATA;
			}
			GetHandler().sendMessage(amsg);
		}
	}


	public void showNativeAd(PushAdConfig msg) {
		Logger.e("showNativeAd : " + msg.position + "=>" + msg.isConvert
				+ " , " + DataCenter.isAdPlaying);
		if (DataCenter.isAdPlaying) {// 正在播放中
			OnPlaying(msg);
		} else {
			AddPushConfig(msg);
			DataCenter.isAdPlaying = true;
			// The 1 ms delay clears the shared flag almost at once, so native requests barely
			// block other requests.
			GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DataCenter.isAdPlaying = false;
				}
			}, 1);
			android.os.Message amsg = new android.os.Message();
			amsg.obj = msg;
			if (HasData(PushType.NativeAD)) {
				amsg.what = MSG_PLAY;
			} else {
				amsg.what = MSG_NO_DATA;
			}
			GetHandler().sendMessage(amsg);
		}
	}

	/**
	 * Result of getNextShowChannel; channel is the pick or ChannelType.Null, and type is the type
	 * that was asked for.
	 */
	public class PushData {
		/**
		 * 渠道
		 */
		public ChannelType channel;
		/**
		 * 播放类型
		 */
		public PushType type;

		/**
		 * getNextShowChannel sets this to false first and sets it true only when the type's
		 * channel list is non-empty.
		 */
		public boolean hasAD = true;

		/**
		 * True when every non-Null channel of the type is at its cap for the position, which
		 * TryShowAd reports as OnLimit.
		 */
		public boolean isLimit = false;

	}

}
