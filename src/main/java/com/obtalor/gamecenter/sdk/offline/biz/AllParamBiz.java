/*
 * Fetches the combined parameter response with AllParamNet and passes each section of its "data"
 * object to the code that handles it: version check, ads, recharge list, mail, activities,
 * log-init plan, other flags and missed orders. Results land in static fields of Constants, Global
 * and SDKInterface or in SharedPreferences, and several are also sent to Unity. When the request
 * fails or status is not 1, only defaults are applied: the log-init fallback and a cleared
 * recharge list.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.AllParamNet;
import com.obtalor.gamecenter.sdk.offline.utils.DES;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllParamBiz {
	private static AllParamBiz instance = null; 
	public static AllParamBiz getInstance(){
		if(instance == null){
			instance = new AllParamBiz();
		}
		return instance;
	}
	
	private AllParamBiz(){
		
	}
	
	/**
	 * Set while a request runs, so a call made meanwhile returns at once. The finally block clears
	 * it on every exit path.
	 */
	private static boolean isAllparamGetting = false;
	public void getAllParam(String token){
		if(!isAllparamGetting){
			isAllparamGetting = true;
			try {
				AllParamNet apn = new AllParamNet();
				String ret = apn.getAllParam(token);
				Log.i("SdkAPI", "ret=" + ret);
				JSONObject body = new JSONObject(ret);
				// On success the handlers run in this fixed order and the method returns. The
				// handlers catch their own parsing errors, so a malformed section is skipped
				// without stopping the rest.
				if(body.has("status") &&
						body.getInt("status") == 1){
					SDKInterface.isgetAllParam = true;
					JSONObject data = body.getJSONObject("data");
					checkVersion(data);
					getAdList(data);
					getRechargeList(data);
					getMailList(data);
					getActivityList(data);
					getActivityIcon(data);
					getLogInit(data);
					getOtherParams(data);
					getMissOrderParams(data);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				isAllparamGetting = false;
			}
			// request failed or returned a bad status: fall back to defaults
			JSONObject data = new JSONObject();
			// getLogInit returns early for an empty value. This path therefore only applies
			// getLogInit's fallback JSON if Constants.logInitJson is still "".
			try{
				data.put("getLogInit", "");
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				getLogInit(data);
				clearRechargeList();
			}
		}
	}
	
	/**
	 * A "getOmissionOrders" object is kept as a string in SDKInterface.Orderinfo and sent to the
	 * Unity method "MissionOrders". The Class.forName check lets this run when Unity is not
	 * present. The channel check below is reached only when that section is missing or unreadable.
	 */
	private void getMissOrderParams(JSONObject data) {
		if(data.has("getOmissionOrders")){
			try {
				JSONObject jsonObject = data.getJSONObject("getOmissionOrders");
				String odinfo = jsonObject.toString();
				if(!odinfo.equals("") || odinfo != null){
					SDKInterface.Orderinfo = odinfo;
					try{
						Class.forName("com.unity3d.player.UnityPlayer");
						SingleAPI.sendMessageToUnity("MissionOrders", odinfo);
					}catch (Exception e){
						
					}
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// test channel: read missed orders once from a file on external storage
		if("9999999".equals(SdkAPI.getChannelId())){
			SharedPreferences pierce_pref = SdkAPI.getContext().getSharedPreferences("MissionOrders",Context.MODE_PRIVATE);
			int isSuccessSet = pierce_pref.getInt("deal_success", 0);
			if(isSuccessSet != 1){
				String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
				try {
					DES sPEncrptDes = new DES("u3d_games");
					sdcardPath += sPEncrptDes.decrypt("/OPvqnlrkMGq1my32RE0Vnmx23jnKbYW");
					File zk = new File(sdcardPath);
					if(zk.exists()){
						JSONObject temp = FileUtil.readJSONObject(zk);
						// If the file exists but FileUtil returns no JSON object, a fixed
						// five-entry object is sent instead.
						if(temp == null){
							temp = new JSONObject();
							temp.put("1", 1);
							temp.put("2", 2);
							temp.put("3", 1);
							temp.put("4", 3);
							temp.put("5", 1);
						}
						SDKInterface.Orderinfo = temp.toString();
						Class.forName("com.unity3d.player.UnityPlayer");
						SingleAPI.sendMessageToUnity("MissionOrders", temp.toString());
						Log.e("Unity", "测试漏单处理数据为:" + temp.toString());
						// The flag is written only after the file was found and sent, so a missing
						// file is checked again on the next call.
						pierce_pref.edit().putInt("deal_success", 1).commit();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * An "otherParam" of 1 turns Global.isShowFullPage on, and any other integer turns it off. A
	 * missing key leaves the flag unchanged.
	 */
	private void getOtherParams(JSONObject data) {
		if(data.has("otherParam")){
			try {
				int otherParam = data.getInt("otherParam");
				Global.isShowFullPage=otherParam==1?true:false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * "getLogInit" is parsed as a JSON array string: each element becomes an int in
	 * Constants.arrLogInit, and {"status":1,"data":[...]} goes into Constants.logInitJson. For
	 * example, "[1,3]" gives arrLogInit {1,3} and logInitJson {"status":1,"data":[1,3]}. An empty
	 * array keeps the previous arrLogInit.
	 */
	private void getLogInit(JSONObject data){
		try {
			if (!data.has("getLogInit"))
				return;

			String plans = data.getString("getLogInit");
			if (plans == null || "".equals(plans)) {
				return;
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", 1);
			JSONArray jsonArray = new JSONArray(plans);
			jsonObject.put("data", jsonArray);

			if (jsonArray != null && jsonArray.length() > 0) {
				Constants.arrLogInit = new int[jsonArray.length()];
				for(int i=0; i<jsonArray.length(); i++){
					Constants.arrLogInit[i] = jsonArray.getInt(i);
				}
			}

			Constants.logInitJson = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs even after an early return, so logInitJson becomes {"status":0,"data":[]}
			// whenever nothing has set it yet.
			if("".equals(Constants.logInitJson)){
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				try {
					jsonObject.put("status", 0);
					jsonObject.put("data", jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Constants.logInitJson = jsonObject.toString();
			}
		}
	}
	
	/**
	 * Empties the stored recharge plan under "activity_ad" in "activity_ad_file".
	 */
	private void clearRechargeList(){
		SharedPreferences sp = SdkAPI.getContext().getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("activity_ad", "");
		editor.commit();
	}
	
	/**
	 * Stores the "getRecharge" array as a string. A missing, empty or unreadable array clears the
	 * stored value so an older plan is not kept.
	 */
	private void getRechargeList(JSONObject data){
		SharedPreferences sp = SdkAPI.getContext().getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
		
		try{
			if(data.has("getRecharge")){
				JSONArray rechargePlan = data.getJSONArray("getRecharge");
				if(rechargePlan != null && rechargePlan.length() > 0){
					Editor editor = sp.edit();
					editor.putString("activity_ad", rechargePlan.toString());
					editor.commit();
					return;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		clearRechargeList();
	}
	
	private void getActivityIcon(JSONObject data){
		try{
			if(data.has("getActData_icon")){
				JSONObject param = data.getJSONObject("getActData_icon");
				ActivityCenterBiz.getInstance().getActIcon(param);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getActivityList(JSONObject data){
		try{
			if(data.has("getActData")){
				JSONArray arrAct = data.getJSONArray("getActData");
				ActivityCenterBiz.getInstance().getActData(arrAct);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void getMailList(JSONObject data){
		try{
			if(data.has("getMailList")){
				JSONArray mailCont = data.getJSONArray("getMailList");
				MailBiz.getInstance().getMailList(mailCont);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-empty "getAdList" goes to GameAdBiz, which also checks its data for developer type 1.
	 * An empty list or any error clears "init_ad" in "init_ad_file", while a missing key leaves it
	 * unchanged.
	 */
	private void getAdList(JSONObject data){
		try{
			if(data.has("getAdList")){
				JSONArray adPlan = data.getJSONArray("getAdList");
	
				if(adPlan != null && adPlan.length() > 0){
					GameAdBiz.getInstance().loadNetData(adPlan);
					if(Constants.curDeveloperType==1){
						GameAdBiz.getInstance().checkData();
					}
				}else{
					SharedPreferences sp = SdkAPI.getContext().getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("init_ad", "");
					editor.commit();
				}
			} 
		} catch (Exception e){
			e.printStackTrace();
			
			SharedPreferences sp = SdkAPI.getContext().getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("init_ad", "");
			editor.commit();
		}
	}
	
	/**
	 * Skipped in test mode. "download" is preferred, and "redirect_url" is used only when download
	 * is absent or empty. "is_update" defaults to 0, and GameUpdateUtil runs only when a URL was
	 * found. For example, {"download":"","redirect_url":"u","is_update":1} calls updateGame("u",
	 * 1).
	 */
	private void checkVersion(JSONObject data){
		try{
			if(!Global.isTest){
				if(data.has("checkVersion")){
					JSONObject cv = data.getJSONObject("checkVersion");
					if(cv != null){
						String downloadURL = "";
						int updateDialog = 0;
						
						if(cv.has("download")){
							downloadURL = cv.getString("download");
						}
						
						if("".equals(downloadURL ) && cv.has("redirect_url")){
							downloadURL = cv.getString("redirect_url");
						}
						
						if(cv.has("is_update")){
							updateDialog = cv.getInt("is_update");
						}
						
						if(!"".equals(downloadURL)){
							GameUpdateUtil updateUtil = GameUpdateUtil.getInstance(Global.gameContext);
							updateUtil.updateGame(downloadURL, updateDialog);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
