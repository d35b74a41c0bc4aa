/*
 * Expands one JSON rule into one item per position listed in "ext_site". Every item copies the
 * same type, rate, play limit, play-calls string, optional channel and cooldown flag.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReverseItem {

    public int position;
    public PushType mPushType;
    public int mPushRate = 0;
    public ChannelType signChannel = ChannelType.Null;
    public String mPlayCalls;
    public int maxPlayTime;
    public boolean useCd = false;

    /**
     * Returns null if anything outside the per-item loop throws. A single bad position only drops
     * that one item.
     */
    public static List<ReverseItem> Parse(JSONObject jobj) {
        List<ReverseItem> baseLst = null;
        try {

            baseLst = new ArrayList<ReverseItem>();
            String site = JsonUtils.GetString(jobj, "ext_site", "");

            List<String> list = new ArrayList<String>();
            // A value without commas becomes one entry, so "4" yields a single item and "1,2"
            // yields two.
            if (site.contains(",")) {
                String[] sites = site.split(",");
                for (int i = 0; i < sites.length; i++) {
                    list.add(sites[i]);
                }
            } else {
                list.add(site);
            }

            for (int i = 0; i < list.size(); i++) {
                ReverseItem aditem = new ReverseItem();
                try {
                    // A position that is not an integer, such as " 2" with a space, throws here
                    // and that item is skipped.
                    aditem.position = Integer.parseInt(list.get(i));
                    aditem.mPushType = PushType.Parse(JsonUtils.GetInt(jobj, "ext_type", 0));
                    aditem.mPushRate = JsonUtils.GetInt(jobj, "ext_prop", 0);
                    aditem.maxPlayTime = JsonUtils.GetInt(jobj, "ext_limit", 0);
                    aditem.mPlayCalls = JsonUtils.GetString(jobj, "ext_pop_probability", "0");
                    String sign = JsonUtils.GetString(jobj, "ext_plat", "");
                    // Without "ext_plat" the item keeps ChannelType.Null.
                    if (!"".equalsIgnoreCase(sign)) {
                        aditem.signChannel = ChannelType.ParesType(sign);
                    }
                    aditem.useCd = JsonUtils.GetInt(jobj, "ext_cd", 0) == 1;

                    baseLst.add(aditem);
                } catch (Exception e) {
                    continue;
                }
            }

        } catch (Exception e) {
            baseLst = null;
        }
        return baseLst;
    }
}
