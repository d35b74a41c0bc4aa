/*
 * Posts requests to the ad service and returns the raw response text. Each request method builds a
 * JSONObject that starts with the "adversion" field, adds its own fields, sends it with
 * Support.post2 to a fixed endpoint and returns the reply. Any exception is printed and the method
 * returns "", so callers get an empty string for a failure or an empty reply alike. SendAdResult
 * is the only method with gates: it may return "" before it builds or sends anything. Orientation
 * is sent as "screen", "1" for portrait and "2" otherwise.
 */
package com.games.gp.sdks.ad.net;

import android.content.Context;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.support.utils.Support;

import org.json.JSONObject;

public class ADNet extends BaseNet {

    /** api版本号 */
    private String adVersion = "1";

    public ADNet(Context context) {
        // The context goes only to BaseNet; the request methods take their context from AdSDKApi
        // where they need one.
        super(context);
    }

    public String GetExitData() {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("adversion", adVersion);
            // Unlike GetGMGInfo and LoadGMGAd, which take orientation as a parameter, this reads
            // it from AdSDKApi's context at call time.
            obj.put("screen", Tools.isPortrait(AdSDKApi.GetContext())?"1":"2");

            // If put or post2 throws, the trace is printed and result keeps its initial "".
            result = new Support().post2("http://api.adservice.example/apporder/gmgADIssue3", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取更多游戏广告内容
     */
    public String GetGMGInfo(boolean bportrait) {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("adversion", adVersion);
            obj.put("screen", bportrait?"1":"2");

            result = new Support().post2("http://api.adservice.example/apporder/getGmginfo", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 下载LT的广告链接
     */
    public String LoadLTAd(String ad_id) {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("adversion", adVersion);
            // With org.json, putting a null value removes the key, so a null ad_id sends a request
            // with no ad_id at all.
            obj.put("ad_id", ad_id);

            result = new Support().post2("http://api.adservice.example/ltad/adUrl", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 下载更多游戏的广告链接
     */
    public String LoadGMGAd(boolean bportrait) {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("adversion", adVersion);
            obj.put("screen", bportrait?"1":"2");

            result = new Support().post2("http://api.adservice.example/apporder/gmgadissue", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 下载服务器的广告配置配置
     */
    public String LoadServerAdConfig() {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            // Only the version is sent, so the reply depends on nothing but adVersion and whatever
            // post2 itself adds.
            obj.put("adversion", adVersion);

            result = new Support().post2("http://api.adservice.example/apporder/androidConfigData", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String SendAdResult(String log_type, PushType ad_type, int site, String log_result) {

        // The gates run in this order and each returns "" with no request: debug mode, logging
        // switched off, then a server control value of "0".
        if (AdSDKApi.isDebugMode) {
            return "";
        }
        if(!AdSDKApi.isSendLog)
            return "";

        if("0".equals(AdController.adlogSendControl))
            return "";

        Logger.i("AdSDKApi.showPosition="+AdSDKApi.showPosition+",,,,,position"+site);


        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("adversion", adVersion);
            obj.put("result", log_result);
            obj.put("type", log_type);
            obj.put("sFlag", 1);
            // Example: showPosition 0 or 888 with site -1 sends "-1", the home-page case.
            // showPosition 5 with site -1 sends "1", and site -3 sends "3" in any case.
            if((AdSDKApi.showPosition==0||AdSDKApi.showPosition==888)&&site==-1){//表示首页广告,PTApi的888也走首页
                obj.put("site", site + "");
            }else{
                obj.put("site", Math.abs(site) + "");
            }
            // A null ad_type throws here; the catch prints it and the method returns "".
            obj.put("ad_type", ad_type.value+"");

            obj.put("token", SdkAPI.getToken());
            result = new Support().post2("http://api.adservice.example/apporder/addAndroidLog", obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
