/*
 * Collects, per push type, an ordered list of ad channels and initializes each list one channel at
 * a time. StartInit starts one chain per push type; InitNext takes the first channel, removes it,
 * calls its matching Init method, and the result callback calls InitNext again, so the next
 * channel starts only after the previous one reports, whatever the result. A channel added after
 * its type's list has run empty is not initialized unless InitNext runs again for that type.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.share.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelManager {

    /**
     * Pending channels per push type; entries are removed as they start, so each list shrinks to
     * empty as its chain finishes.
     */
    private static HashMap<PushType, List<ChannelType>> channelsToInit = new HashMap<PushType, List<ChannelType>>();

    public static void AddChannel(PushType pt, ChannelType ct) {
        Logger.e("AddChannel : " + ct + " , " + pt);
        // For VIP users AD, Banner and PopBanner requests are skipped; Null is ignored and
        // duplicates dropped, so adding (Video, gdt), (Video, mi), (Video, gdt) leaves [gdt, mi].
        if (AdSDKApi.IsVip() && (pt == PushType.AD || pt == PushType.Banner || pt == PushType.PopBanner)) return;
        if (ct == ChannelType.Null) return;
        if (!channelsToInit.containsKey(pt))
            channelsToInit.put(pt, new ArrayList<ChannelType>());
        if (!channelsToInit.get(pt).contains(ct))
            channelsToInit.get(pt).add(ct);
    }

    public static BaseChannel GetChannel(ChannelType ct) {
        return ct.Manager();
    }

    /**
     * Returns Null both for a type never added and for an emptied list, which InitNext treats as
     * the end of the chain.
     */
    private static ChannelType GetNextChannel(PushType pt) {
        if (!channelsToInit.containsKey(pt)) return ChannelType.Null;
        if (channelsToInit.get(pt).size() == 0) return ChannelType.Null;
        return channelsToInit.get(pt).get(0);
    }

    private static void InitNext(final PushType pt) {
        final ChannelType ct = GetNextChannel(pt);
        if (ct == ChannelType.Null) return;
        Logger.e(ct + " [InitChannel]开始初始化 : " + ct + "(" + pt + ")");
        // Removed before the Init call so a callback that fires synchronously and re-enters
        // InitNext sees the next channel, not this one. A chain stops if a channel never invokes
        // its callback.
        RemoveChannel(pt, ct);
        switch (pt) {
            case AD:
                GetChannel(ct).InitAd(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " 插屏初始化结果: " + result);
                        InitNext(pt);
                    }
                });
                break;
            case Video:
                GetChannel(ct).InitVideo(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " 视频初始化结果: " + result);
                        InitNext(pt);
                    }
                });
                break;
            case OpenAD:
                GetChannel(ct).InitOpenAd(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " OpenAd初始化结果: " + result);
                        InitNext(pt);
                        // Only the OpenAD callback also calls AdSDKApi.Show, after the next
                        // channel has been started.
                        AdSDKApi.Show(888, null);
                    }
                });
                break;
            case NativeAD:
                GetChannel(ct).InitNativeAd(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " NativeAD初始化结果: " + result);
                        InitNext(pt);
                    }
                });
                break;
            case Banner:
                GetChannel(ct).InitBanner(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " Banner初始化结果: " + result);
                        InitNext(pt);
                    }
                });
                break;
            case PopBanner:
                GetChannel(ct).InitPopBanner(new OnResultListener() {
                    @Override
                    public void OnResult(boolean result, Object data) {
                        Logger.i(ct + " [InitChannel]" + pt + " PopBanner初始化结果: " + result);
                        InitNext(pt);
                    }
                });
                break;
            // Any other push type ends its chain here: the channel is already removed but nothing
            // is initialized.
            default:
                break;
        }
    }

    /**
     * Relies on the list for pt existing; InitNext calls this only after GetNextChannel found a
     * channel in it.
     */
    private static void RemoveChannel(PushType pt, ChannelType ct) {
        channelsToInit.get(pt).remove(ct);
    }

    /**
     * Starts six independent chains in this order; each call returns once its first channel's Init
     * call returns, so chains overlap when channels report asynchronously.
     */
    public static void StartInit() {
        InitNext(PushType.OpenAD);
        InitNext(PushType.NativeAD);
        InitNext(PushType.AD);
        InitNext(PushType.Video);
        InitNext(PushType.Banner);
        InitNext(PushType.PopBanner);
    }
}
