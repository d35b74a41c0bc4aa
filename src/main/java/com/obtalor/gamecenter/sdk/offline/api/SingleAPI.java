/*
 * Bridges native SDK code and the Unity game. The send methods forward a string to a named Unity
 * object and method through UnityPlayer.UnitySendMessage, log exceptions instead of throwing them,
 * and do nothing while Global.isTest is true. showWebViewByDialog packs a URL, optional header
 * pairs and an optional Bundle into an Intent, then opens a NewBrowserDialog on the UI thread of
 * Global.gameContext.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SingleAPI {

    private static void log(String msg) {
        Log.i("Unity", msg);
    }

    /**
     * Opens the dialog without an exit button.
     */
    private static void openUrlWithDialog(String url, HashMap<String, String> headerParam, Bundle extras){
    	openUrlWithDialog(url, headerParam, extras, false);
    }

    /**
     * Headers travel as two parallel string lists, "param_key" and "param_values", so index i of
     * one matches index i of the other. Entries with a null key or value are dropped so both lists
     * stay the same length. For example, {"A":"1","B":null} yields param_key ["A"] and
     * param_values ["1"].
     */
    private static void openUrlWithDialog(final String url, HashMap<String, String> headerParam, Bundle extras, final boolean isNeedExitButton) {



		Context context = Global.gameContext;
		Intent intent = new Intent();
		
		if(headerParam != null && !headerParam.isEmpty()){
			ArrayList<String> param_key = new ArrayList<String>();
			ArrayList<String> param_values = new ArrayList<String>();
			Set<String> keys = headerParam.keySet();
			Iterator<String> iter = null;
			if (keys != null) {
	            iter = keys.iterator();
	        }
			if(iter != null){
				while(iter.hasNext()){
					try{
						String key = iter.next();
						String value = headerParam.get(key);
						if(key != null && value != null){
							param_key.add(key);
							param_values.add(value);
						}
					}catch(Exception e){
						Log.e("debug", e.toString());
					}
				}
			}
			if(param_key.size() > 0 && param_values.size() > 0){
				intent.putStringArrayListExtra("param_key", param_key);
				intent.putStringArrayListExtra("param_values", param_values);
			}
		}
		
		// The URL is put before the extras, so a "home_page_url" key inside extras replaces it.
		intent.putExtra("home_page_url", url);
		if(extras != null){
			intent.putExtras(extras);
		}

        // If the game context is not an Activity, nothing is shown and no error is reported.
        // Otherwise the dialog is created and shown on the UI thread.
        if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new NewBrowserDialog(context, intent, isNeedExitButton).show();
				}
			});
        }
    }

    /**
     * Calls the method "OnResult" on the Unity object named by objectName. A null message becomes
     * "", and a null or empty objectName is only logged.
     */
    public static void sendDyamicObjectMessageToUnity(String objectName, String msg) {
        if(!Global.isTest){
            try {
				if (objectName == null || "".equals(objectName)) {
					log("objectName is null");
				} else {
					if(msg == null){
						msg = "";
					}
					log("send msg to " + objectName +" and message is " + msg);
					UnityPlayer.UnitySendMessage(objectName, "OnResult", msg);
				}
			} catch (Exception e) {
				log("send error " + e.toString());
				e.printStackTrace();
			}
     	}
	}

    /**
     * Always targets the Unity object "SDKLinkUI", with funcName naming the method to call.
     */
    public static void sendMessageToUnity(String funcName, String msg) {
    	if(!Global.isTest){
            try {
				if (funcName == null || "".equals(funcName)) {
					log("callbackName is null");
				} else {
					if(msg == null){
						msg = "";
					}
					log("send msg to " + funcName +" and message is " + msg);
					UnityPlayer.UnitySendMessage("SDKLinkUI", funcName, msg);
				}
			} catch (Exception e) {
				log("send error " + e.toString());
				e.printStackTrace();
			}
     	}
	}
    /**
     * Unlike the two-argument form, msg is forwarded as is, including null, and objectName is not
     * checked.
     */
    public static void sendMessageToUnity(String objectName, String callbackName, String msg) {
    	if(!Global.isTest){
            try {
				if (callbackName == null || "".equals(callbackName)) {
					log("callbackName is null");
				} else {
					log("send msg to " + objectName + " on method " + callbackName + " and message is " + msg);
					UnityPlayer.UnitySendMessage(objectName, callbackName, msg);
					log("send finish ");
				}
			} catch (Exception e) {
				log("send error " + e.toString());
				e.printStackTrace();
			}
     	}
	}
    
	/**
	 * Only the first Bundle of the varargs is used and any others are ignored. Passing no Bundle
	 * gives an empty array, which is handled like null.
	 */
	public static void showWebViewByDialog(String url, HashMap<String, String> header, Bundle... extras) {
        if(extras == null || extras.length <= 0){
            openUrlWithDialog(url, header, null);
        }else
        	openUrlWithDialog(url, header, extras[0]);
	}
}
