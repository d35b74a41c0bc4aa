/*
 * Holds activity data from the parameter response and hands it to Unity. getActData caches the raw
 * JSON array in a static string, queues each activity image with ImageDownloader, and sends
 * {"status":1,"data":[...]} to the Unity method registered by SetOnGotActivityDataCallback. The
 * data may arrive before or after registration, so registering also replays any cached data.
 * getActIcon fetches the activity icon and, for developer type 1, reports its local path.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCenterBiz {
	private static ActivityCenterBiz instance = null;
	private ImageDownloader downloader = null;
	public ArrayList<ActivityCenter> activityCenters = null;
	public String iconUrl;
	public String iconPath;
	private static String activityCentersdatas;
	private static String _OnGotActDataCallbackName;

	
	
	/**
	 * Stores the callback name for later getActData calls and sends the cached data at once if
	 * there is any. With nothing cached no message is sent; parsing the empty string throws, and
	 * that exception is caught.
	 */
	public static void SetOnGotActivityDataCallback(String onGotActDataCallbackName) {
		_OnGotActDataCallbackName = onGotActDataCallbackName;
		
		String result;
		if(activityCentersdatas == null){
			result = "";
		} else {
			result = activityCentersdatas;
		}
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", 1);
			jsonObject.put("data", new JSONArray(result));
			result = jsonObject.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (activityCentersdatas != null && !"".equals(activityCentersdatas)) {
			SingleAPI.sendMessageToUnity(onGotActDataCallbackName,  result);
		}
	}

	public ActivityCenterBiz() {
		downloader = new ImageDownloader();
	}

	public static ActivityCenterBiz getInstance() {
		if (instance == null) {
			instance = new ActivityCenterBiz();
		}
		return instance;
	}
	
	/**
	 * Only activities with a non-empty image URL go into activityCenters, but Unity receives the
	 * full array, skipped items included. A null or empty array leaves the previous state as it
	 * was and sends nothing. If an item fails to parse, activityCenters becomes null while the raw
	 * string stays cached.
	 */
	public void getActData(JSONArray datas) {
		ActivityCenter ac = null;
		try {
			if (datas != null && datas.length() > 0) {
				activityCentersdatas = datas.toString();
				activityCenters = new ArrayList<ActivityCenter>(datas.length());
				
				for(int i = 0; i < datas.length(); i++) {
					JSONObject data = datas.getJSONObject(i);
					ac = new ActivityCenter(data);
					
					if (!"".equals(ac.getImageUrl())) {
						downloader.getPic(ac.getImageUrl());
						activityCenters.add(ac);
					} 
				}
				
				try {
					if(activityCentersdatas == null){
						activityCentersdatas = "";
					}
					
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("status", 1);
					jsonObject.put("data", new JSONArray(activityCentersdatas));
					
					SingleAPI.sendMessageToUnity(_OnGotActDataCallbackName, jsonObject.toString());
				} catch (Throwable t) {
					SingleAPI.sendMessageToUnity(_OnGotActDataCallbackName, "");
				}
			}
		} catch (Exception e) {
			activityCenters = null;
			e.printStackTrace();
		}
	}

	/**
	 * The local path is reported only when hasPic is true right after getPic is called. On any
	 * exception iconUrl resets to "".
	 */
	public void getActIcon(JSONObject data) {
		try {
			if (data != null) {
				if (data.has("icon")) {
					iconUrl = data.getString("icon");
					if (!"".equals(iconUrl)) {
						downloader.getPic(iconUrl);
						if (downloader.hasPic(iconUrl)) {
							iconPath = downloader.getPicPath(iconUrl);
							if (!"".equals(iconPath) && Constants.curDeveloperType == 1) {
								SingleAPI.sendMessageToUnity("activityIconPath", iconPath);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			iconUrl = "";
			e.printStackTrace();
		}
	}
}
