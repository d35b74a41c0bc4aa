/*
 * Keeps the list of startup pop-up ads, caches the raw server JSON in the init_ad_file preferences
 * under init_ad, and decides which ads to show. loadNetData stores a fresh server array, builds
 * AdData entries from it and starts image downloads. getLocalData rebuilds the list from the cache
 * when nothing is in memory. showInitAd filters the list by time since registration, spending, an
 * installed-app check for type 11 and a shown-count limit, then opens one GameAdNewDialog.
 * isShowAd queues shown ads in tmp and, once checkData has set isCheckEnd, drops them from the
 * list and rewrites the cache.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.AdData;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.GameAdNewDialog;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameAdBiz {

	private static GameAdBiz	instance			= null;
	private ArrayList<AdData>	dataList			= null;
	private ImageDownloader		downloader			= null;
	/**
	 * Key init_ad holds the JSON array that loadNetData wrote, minus any ads later removed by
	 * isShowAd.
	 */
	private SharedPreferences	spf					= null;
	/**
	 * Holds ads marked by isShowAd that are still waiting to be removed from dataList and the
	 * cache.
	 */
	private ArrayList<AdData>	tmp					= new ArrayList<AdData>();
	/**
	 * Stays false until checkData finds a non-empty list; while it is false, isShowAd only
	 * collects ads in tmp.
	 */
	private boolean				isCheckEnd			= false;

	private GameAdBiz() {
		spf = SdkAPI.getContext().getSharedPreferences("init_ad_file",
				Context.MODE_PRIVATE);
	}

	public static GameAdBiz getInstance() {
		if (instance == null) {
			instance = new GameAdBiz();
		}
		return instance;
	}

	/**
	 * Creates a new ImageDownloader on each call and requests every ad image; loadNetData calls it
	 * only when the list is non-empty.
	 */
	private void loadPic() {
		downloader = new ImageDownloader();
		for (AdData data : dataList) {
			downloader.getPic(data.getImage());
		}
	}

	public void checkData() {
		try {

			// An empty in-memory list is refilled from the cache first; if the cache is also
			// empty, the flag is left as it was.
			if (dataList == null || dataList.size() == 0) {
				getLocalData();

			}
			if (dataList == null || dataList.size() <= 0) {

				return;
			}
			isCheckEnd = false;
			int size = dataList.size();
			for (int i = 0; i < size; i++) {

			}
			isCheckEnd = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList<AdData> getDataList() {
		return dataList;
	}

	public void getLocalData() {
		try {
			// A missing key and a cache cleared by loadNetData both read as empty and give a null
			// list.
			String json = spf.getString("init_ad", "");
			if ("".equals(json)) {
				dataList = null;
			} else {
				JSONArray items = new JSONArray(json);
				// A cached empty array leaves dataList as it was rather than clearing it; a parse
				// error sets it to null in the catch.
				if (items != null && items.length() > 0) {
					dataList = new ArrayList<AdData>();
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						// Each AdData is built from its position i in the array together with the
						// JSON item.
						AdData data = new AdData(i, item);
						dataList.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
	}

	/**
	 * Does nothing when isCheck is true. Otherwise it adds the first ad whose getId equals id to
	 * tmp. Only when isCheckEnd is true are the queued ads removed and the remaining list
	 * serialized back to init_ad, so a removed ad stays gone after restart.
	 */
	public synchronized void isShowAd(int id, boolean isCheck) {
		if (isCheck) {
			return;
		}
		if (dataList == null || dataList.size() == 0) {
			getLocalData();
		}
		if (dataList == null || dataList.size() <= 0) {
			return;
		}

		for (AdData data : dataList) {
			if (data.getId() == id) {
				tmp.add(data);
				break;
			}
		}
		if (isCheckEnd && tmp != null && tmp.size() > 0) {
			dataList.removeAll(tmp);
			tmp.clear();
			String json = new AdData().adToJson(dataList);
			SharedPreferences.Editor e = spf.edit();
			e.putString("init_ad", json);
			e.commit();
		}

	}

	/**
	 * A non-empty array replaces the cache and the in-memory list together. A null or empty array
	 * writes an empty string, which getLocalData later reads as no ads.
	 */
	public void loadNetData(JSONArray items) {
		try {
			if (items != null && items.length() > 0) {
				dataList = new ArrayList<AdData>();
				// 缓存数据到本地
				SharedPreferences.Editor e = spf.edit();
				e.putString("init_ad", items.toString());
				e.commit();

				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					AdData data = new AdData(i, item);
					dataList.add(data);
				}
				if (dataList.size() > 0) {
					loadPic();
				}
			} else {
				// 缓存数据到本地
				SharedPreferences.Editor e = spf.edit();
				e.putString("init_ad", "");
				e.commit();
				dataList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}

	}

	/**
	 * 主界面所有广告
	 */
	public void showInitAd() {
		try {
			// Seconds since registration. An ad qualifies once this reaches getPayTime days; for
			// example, getPayTime 3 needs 3 * 86400 = 259200 seconds.
			long time = (System.currentTimeMillis() / 1000 - Global
					.getRegTime());// 注册后经过的秒数
			// Reads the singleton's list; this local variable shadows the field of the same name.
			ArrayList<AdData> dataList = GameAdBiz.getInstance().getDataList();
			if (dataList != null && dataList.size() > 0) {
				ArrayList<AdData> list = new ArrayList<AdData>();
				for (AdData data : dataList) {
					if (time >= (data.getPayTime() * 24 * 60 * 60)) {
						// Negative pay targets users who have spent nothing (totalPrice <= 0), and
						// zero targets everyone. A positive pay needs totalPrice of at least that
						// amount, so pay 6 passes with totalPrice 10 but not with 5.
						if (data.getPay() < 0) {
							if (Global.totalPrice <= 0) {
								list.add(data);
							}
						} else if (data.getPay() == 0) {
							list.add(data);
						} else {
							if (Global.totalPrice >= data.getPay()) {
								list.add(data);
							}
						}
					}
				}
				if (list != null && list.size() > 0) {
					ArrayList<AdData> adList = new ArrayList<AdData>();
					for (int i = 0; i < list.size(); i++) {
						AdData data = list.get(i);
						Log.i("SdkAPI", "TYPE=" + data.getType());
						Log.i("SdkAPI", Utils.isAvilible(Global.gameContext, "com.tencent.mm") + "");
						// Type 11 ads are skipped when the package checked by Utils.isAvilible is
						// not installed.
						if (data.getType() == 11
								&& !Utils.isAvilible(Global.gameContext,
										"com.tencent.mm")) {
							continue;
						}
						SharedPreferences spf = Global.gameContext
								.getSharedPreferences("notice_times",
										Context.MODE_PRIVATE);
						Log.i("SdkAPI", "服务器下发getNotice_times=" + data.getNotice_times() + ",本地notice_time" + spf.getInt("notice_time", 0));
						// Passes when the server's notice_times is -1 or exceeds the notice_time
						// count stored in the notice_times preferences. For example, notice_times
						// 3 passes with a stored 2 but not with a stored 3.
						if ((data.getNotice_times() > spf.getInt("notice_time", 0) || data.getNotice_times() == -1)
								&& (data.getType() != 11
										|| Utils.isAvilible(SdkAPI
												.getContext(), "com.tencent.mm"))) {
							// The index is the ad's position in the dialog's list, counted only
							// over ads that pass.
							data.setIndex(adList.size());
							adList.add(data);
						}
					}
					if (adList.size() > 0) {
						new GameAdNewDialog(Global.gameContext, adList).show();
					}
				}
			} else {
				// 如果在线数据为空的话就取本地数据显示
				GameAdBiz.getInstance().getLocalData();
				// This fallback runs when the in-memory list is empty. It reloads from the cache
				// and applies the same spending rules, but with a strict time comparison and
				// without the notice_times limit.
				ArrayList<AdData> dataL = GameAdBiz.getInstance().getDataList();
				if (dataL != null && dataL.size() > 0) {

					ArrayList<AdData> lst = new ArrayList<AdData>();
					for (AdData data : dataL) {
						// The comparison is strictly greater here, so an ad with getPayTime 0
						// needs at least one second since registration.
						if (time > (data.getPayTime() * 24 * 60 * 60)) {
							if (data.getPay() < 0) {
								if (Global.totalPrice <= 0) {
									lst.add(data);
								}
							} else if (data.getPay() == 0) {
								lst.add(data);
							} else {
								if (Global.totalPrice >= data.getPay()) {
									lst.add(data);
								}
							}
						}
					}

					if (lst != null && lst.size() > 0) {
						ArrayList<AdData> adL = new ArrayList<AdData>();
						for (int i = 0; i < lst.size(); i++) {
							AdData data = lst.get(i);
							Log.i("SdkAPI", "TYPE=" + data.getType());
							Log.i("SdkAPI", Utils.isAvilible(Global.gameContext, "com.tencent.mm") + "");
							if (data.getType() == 11
									&& !Utils.isAvilible(Global.gameContext,
											"com.tencent.mm")) {
								continue;
							}
							data.setIndex(adL.size());
							adL.add(data);
						}
						if (adL.size() > 0) {
							new GameAdNewDialog(Global.gameContext, adL).show();
						}
					}

				} else {// 没有取到初始化弹窗广告,取默认的弹窗广告
					// With neither server nor cached ads, SdkAPI shows the ad for position 0
					// instead.
					SdkAPI.showInitAdByPositionT(0);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
