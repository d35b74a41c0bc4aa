/*
 * Stands in for any channel whose manager cannot be loaded: one shared instance reports channel
 * Null, supports no ad type, is never ready or playable, and only logs on its init and show calls.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;

public class DefaultChannel extends BaseChannel {
    /**
     * ParesType compares Manager results to this instance by identity, so it has to remain the
     * single instance.
     */
    private static DefaultChannel Instance = new DefaultChannel();

    public static DefaultChannel GetInstance() {
        return Instance;
    }

    @Override
    public ChannelType GetChannel() {
        return ChannelType.Null;
    }

    @Override
    public boolean IsReady(int key, PushType type) {
        return false;
    }

    @Override
    public boolean CanPlay(int key, PushType type) {
        return false;
    }

    @Override
    protected void DoInitVideoLogic() {
        logI("DoInitVideoLogic");
    }

    @Override
    public void ShowVideo(int key) {
        super.ShowVideo(key);
        Logger.i("DefaultChannel ShowVideo");
    }

    @Override
    protected void DoInitAdLogic() {
        logI("DoInitAdLogic");
    }

    @Override
    protected void DoInitBannerLogic(PushType type) {
        logI("DoInitBannerLogic");
    }

    @Override
    public void ShowAd(int key) {
        super.ShowAd(key);
        Logger.i("DefaultChannel ShowAd");
    }

    @Override
    public boolean HasAdType(PushType type) {
        return false;
    }

    @Override
    public boolean ishascode() {
        return false;
    }
}
