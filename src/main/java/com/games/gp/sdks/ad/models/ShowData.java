/*
 * Applies the ad show config to the SDK's shared state. Each "ad_detail" entry becomes an
 * AdControl, and those are grouped by channel. Each group then gives its channel its app id and
 * key and registers the channel in ChannelManager and AdController for each ad type once. It also
 * records per-position play limits and position keys. A last pass sets a default play limit per
 * channel and type from the largest "ad_num" seen. Any exception stops the rest of the work and is
 * only logged.
 */
package com.games.gp.sdks.ad.models;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowData {

    /**
     * Nothing is returned. All results land in AdController, ChannelManager, DataCenter and
     * AdSDKApi static fields.
     */
    public static void Parse(JSONObject jobj) {
        try {
            int poptype = JsonUtils.GetInt(jobj, "pop_type", 0);
            // The price is stored in AdSDKApi.price only when a Video channel gets registered
            // below.
            String price = JsonUtils.GetString(jobj, "price", "1");

            HashMap<ChannelType, ArrayList<AdControl>> channelSorted = new HashMap<ChannelType, ArrayList<ShowData.AdControl>>();
            JSONArray adDetailArr = null;
            AdControl control = null;
            if (jobj.has("ad_detail")) {
                adDetailArr = jobj.optJSONArray("ad_detail");
                if (adDetailArr != null && adDetailArr.length() != 0) {
                    for (int i = 0; i < adDetailArr.length(); i++) {
                        control = AdControl.Parse(adDetailArr.getJSONObject(i));
                        if (control != null) {
                            // A pop_type of 0 selects PopType.概率 and any other value selects
                            // PopType.顺序. The setting is per ad type, so the last entry of a type
                            // decides it.
                            if (poptype == 0) {
                                AdController.getInstance().setPopType(control.adtype, PopType.概率);
                            } else {
                                AdController.getInstance().setPopType(control.adtype, PopType.顺序);
                            }
                            ArrayList<AdControl> arr = null;
                            // Creates the channel's list on first sight, so the get that follows
                            // never returns null.
                            if (!channelSorted.containsKey(control.adChannel)) {
                                arr = new ArrayList<ShowData.AdControl>();
                                channelSorted.put(control.adChannel, arr);
                            }
                            arr = channelSorted.get(control.adChannel);
                            arr.add(control);
                        }
                    }

                    Iterator<ChannelType> iter = channelSorted.keySet().iterator();
                    if (iter != null) {
                        AdControl adControl = null;
                        ArrayList<AdControl> actrlArr = null;
                        BaseChannel baseChannel = null;
                        while (iter.hasNext()) {
                            ChannelType ct = iter.next();
                            actrlArr = channelSorted.get(ct);
                            if (actrlArr == null || actrlArr.size() == 0) {
                                break;
                            }
                            // This map is built per channel group, so it holds only one channel.
                            // In effect it makes each ad type register that channel once per Parse
                            // call, even when several entries share the same type.
                            HashMap<PushType, ArrayList<ChannelType>> adTypeChannel = new HashMap<PushType, ArrayList<ChannelType>>();
                            for (int i = 0; i < actrlArr.size(); i++) {
                                adControl = actrlArr.get(i);
                                if (adControl.adChannel != ChannelType.Null) {
                                    // Every entry in the group sets the same channel's app id and
                                    // key, so the last entry's values remain.
                                    baseChannel = ChannelManager.GetChannel(adControl.adChannel);
                                    baseChannel.setAppId(adControl.adAppId);
                                    baseChannel.setAppKey(adControl.adAppKey);
                                    if (!adTypeChannel.containsKey(adControl.adtype)) {
                                        adTypeChannel.put(adControl.adtype, new ArrayList<ChannelType>());
                                    }
                                    if (!adTypeChannel.get(adControl.adtype).contains(adControl.adChannel)) {
                                        if (adControl.adtype == PushType.Video) {
                                            if (!TextUtils.isEmpty(price)) {
                                                AdSDKApi.price = price;
                                                Logger.i("AdSDKApi.price = " + price);
                                            }
                                            ChannelManager.AddChannel(PushType.Video, adControl.adChannel);
                                        } else if (adControl.adtype == PushType.AD) {
                                            ChannelManager.AddChannel(PushType.AD, adControl.adChannel);
                                        } else if (adControl.adtype == PushType.OpenAD) {
                                            ChannelManager.AddChannel(PushType.OpenAD, adControl.adChannel);
                                        } else if (adControl.adtype == PushType.NativeAD) {
                                            ChannelManager.AddChannel(PushType.NativeAD, adControl.adChannel);
                                        } else if (adControl.adtype == PushType.Banner) {
                                            ChannelManager.AddChannel(PushType.Banner, adControl.adChannel);
                                        } else if (adControl.adtype == PushType.PopBanner) {
                                            ChannelManager.AddChannel(PushType.PopBanner, adControl.adChannel);

                                        }
                                        // AdController's pool gets the same type and channel pair
                                        // that ChannelManager received, so both registries stay in
                                        // step.
                                        AdController.getInstance().AddToChennelPool(adControl.adtype, adControl.adChannel);
                                        adTypeChannel.get(adControl.adtype).add(adControl.adChannel);
                                    }

                                    // Placements exist only when the entry had an "ad_ext" array.
                                    // Entries with a non-positive "ad_num" or a bad "ad_probable"
                                    // were already dropped while parsing.
                                    if (adControl.placements != null && adControl.placements.size() > 0) {
                                        int maxTime = 0;
                                        AdControlPlacement actrlMx = null;
                                        for (int posIdx = 0; posIdx < adControl.placements.size(); posIdx++) {
                                            actrlMx = adControl.placements.get(posIdx);
                                            // maxTime is computed but never read in this method.
                                            maxTime = Math.max(maxTime, actrlMx.adShowMaxCount);
                                            baseChannel.setIndexOrRate(adControl.adtype, adControl.adUnitId, actrlMx.adProbable);

                                            if (!TextUtils.isEmpty(actrlMx.pos)) {
                                                // The key is the channel's string form, an
                                                // underscore, the type name and a dash. The absolute
                                                // position values follow, joined by underscores. For
                                                // example, a Video placement with pos "1, 2" gives
                                                // channel + "_video-1_2".
                                                String _pos = adControl.adChannel + "_" + adControl.adtype.name + "-";
                                                String[] posArr = actrlMx.pos.split(",");
                                                int idx = -1;
                                                for (int posIndex = 0; posIndex < posArr.length; posIndex++) {
                                                    String posStr2 = posArr[posIndex].trim();
                                                    if (!TextUtils.isEmpty(posStr2)) {
                                                        idx = Integer.parseInt(posStr2);
                                                        if (posIndex == 0) {
                                                            _pos += Math.abs(idx);
                                                        } else {
                                                            _pos += "_" + Math.abs(idx);
                                                        }
                                                        // Video positions are stored negated, so Video pos 2
                                                        // is registered as -2 while other types keep 2. This
                                                        // matches the negated entries in
                                                        // AdSDKApi.video_pos_info.
                                                        if (adControl.adtype == PushType.Video) {
                                                            idx = -1 * idx;
                                                        }
                                                        AdController.getInstance().setChannelPlacmentMaxPlayTime(adControl.adChannel,
                                                                adControl.adtype, idx,
                                                                actrlMx.adShowMaxCount);
                                                    }
                                                }
                                                // This is called once per placement that has a
                                                // non-empty pos, after all of its positions have
                                                // been registered.
                                                DataCenter.checkAdConfigForPos(_pos, adControl.adUnitId, true);
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }

                }
            }

            // timeForAll is the largest "ad_num" among an entry's placements, or 0 when it has
            // none. Every channel and type pair therefore gets a default limit.
            if (channelSorted != null && channelSorted.size() > 0) {
                for (ChannelType ct : channelSorted.keySet()) {
                    ArrayList<AdControl> controls = channelSorted.get(ct);
                    for (int adx = 0; adx < controls.size(); adx++) {
                        control = controls.get(adx);
                        AdController.getInstance().setChannelPlacementDefaultMaxPlayTime(ct, control.adtype, control.timeForAll);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * One parsed "ad_detail" entry: the channel, ad type, credentials, unit id and valid
     * placements.
     */
    private static class AdControl implements Comparable<AdControl> {
        public ChannelType adChannel;
        public PushType adtype;
        public String adAppId;
        public String adAppKey;
        public String adUnitId;
        public int timeForAll = 0;
        /**
         * Stays null when "ad_ext" is absent, which the caller checks before using it.
         */
        private ArrayList<AdControlPlacement> placements;

        /**
         * Returns null for a null object or an unknown channel. A missing "ad_type" reads as 0 and
         * so maps to AD.
         */
        public static AdControl Parse(JSONObject jobj) {
            AdControl result = null;
            if (jobj == null) {
                return result;
            }
            result = new AdControl();
            result.adChannel = ChannelType.ParesType(jobj.optString("ad_source", ""));
            result.adtype = PushType.Parse(jobj.optInt("ad_type"));
            result.adUnitId = jobj.optString("ad_unit");
            if (result.adChannel == ChannelType.Null) {
                return null;
            }
            result.adAppId = jobj.optString("ad_app", "");
            result.adAppKey = jobj.optString("ad_key", "");
            JSONArray placementArr = jobj.optJSONArray("ad_ext");
            if (placementArr != null) {
                result.placements = new ArrayList<AdControlPlacement>();
                for (int posIdx = 0; posIdx < placementArr.length(); posIdx++) {
                    try {
                        AdControlPlacement placement = new AdControlPlacement();
                        JSONObject aobj = placementArr.getJSONObject(posIdx);
                        placement.adShowMaxCount = aobj.optInt("ad_num", -1);
                        Logger.d("adShowMaxCount:" + placement.adShowMaxCount);
                        // The maximum is updated before the validity check, so rejected placements
                        // still count. Since it starts at 0, the default of -1 never lowers it.
                        result.timeForAll = Math.max(result.timeForAll, placement.adShowMaxCount);
                        Logger.d("timeForAll:" + result.timeForAll);
                        if (placement.adShowMaxCount <= 0) {
                            continue;
                        }

                        // A missing or non-numeric "ad_probable" throws here. The placement is
                        // skipped, though its "ad_num" has already raised timeForAll.
                        placement.adProbable = Integer.parseInt(aobj.optString("ad_probable", ""));
                        placement.pos = aobj.optString("ad_pos", "");

                        if (AdSDKApi.video_pos_info == null) {
                            AdSDKApi.video_pos_info = new ArrayList<String>();
                        }

                        if(result.adtype == PushType.Video){
                            // A one-character pos is parsed directly. Anything longer is split on
                            // commas, so "3" and "3, 5" both work, and each value is negated to -3
                            // and -5.
                            if (placement.pos.length() == 1) {
                                int adPos = Integer.parseInt(placement.pos) * -1;
                                // The list is shared across all entries and is only appended to,
                                // so duplicates across channels are avoided.
                                if (!AdSDKApi.video_pos_info.contains("" + adPos)) {
                                    AdSDKApi.video_pos_info.add("" + adPos);
                                }
                            } else {
                                String[] pos = placement.pos.split(",");
                                for (int i = 0; i < pos.length; i++) {
                                    int adPos = Integer.parseInt(pos[i].trim()) * -1;
                                    if (!AdSDKApi.video_pos_info.contains("" + adPos)) {
                                        AdSDKApi.video_pos_info.add("" + adPos);
                                    }
                                }
                            }
                        }

                        result.placements.add(placement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        /**
         * Ordering follows the channel enum's declaration order only.
         */
        @Override
        public int compareTo(AdControl another) {
            return adChannel.compareTo(another.adChannel);
        }
    }

    /**
     * One "ad_ext" placement: the comma-separated position string, the probability or index value,
     * and the maximum show count.
     */
    private static class AdControlPlacement {
        public String pos;
        public int adProbable;
        public int adShowMaxCount;
    }

}
