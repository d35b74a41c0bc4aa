// Stand-in for the Tencent GDT (广点通) ad network adapter (ChannelType.gdt), whose SDK is not served:
// ready for a type once that type is initialised and the position has an ad unit; it "plays" an ad by
// reporting onStart and onCompletion through ADCallBack; a native ad in a rectangle is a blank view
// put into NativeManager's container.
package com.games.gp.sdks.ad.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.inf.impl.ADCallBack;
import com.games.gp.sdks.ad.models.PushType;

import java.util.HashSet;

public class GDTManager extends BaseChannel {

    private HashSet<PushType> inited = new HashSet<PushType>();

    @Override
    public ChannelType GetChannel() {
        return ChannelType.gdt;
    }

    @Override
    public boolean IsReady(int position, PushType type) {
        return inited.contains(type) && !"".equals(getAdParam(position, type));
    }

    @Override
    public boolean CanPlay(int position, PushType type) {
        return IsReady(position, type);
    }

    @Override
    public boolean HasAdType(PushType type) {
        return inited.contains(type);
    }

    @Override
    public boolean ishascode() {
        return true;
    }

    @Override
    protected void DoInitVideoLogic() {
        logI("init video, app " + mAppId);
        inited.add(PushType.Video);
    }

    @Override
    protected void DoInitAdLogic() {
        logI("init ad, app " + mAppId);
        inited.add(PushType.AD);
    }

    @Override
    protected void DoInitOpenAdLogic() {
        logI("init open ad, app " + mAppId);
        inited.add(PushType.OpenAD);
    }

    @Override
    protected void DoInitNativeAdLogic() {
        logI("init native ad, app " + mAppId);
        inited.add(PushType.NativeAD);
    }

    @Override
    protected void DoInitBannerLogic(PushType type) {
        logI("init " + type + ", app " + mAppId);
        inited.add(type);
    }

    @Override
    public void ShowAd(int position) {
        play(PushType.AD, position);
    }

    @Override
    public void ShowVideo(int position) {
        play(PushType.Video, position);
    }

    @Override
    public void ShowOpenAd(int position) {
        play(PushType.OpenAD, position);
    }

    @Override
    public void ShowNativeAd(int position) {
        play(PushType.NativeAD, position);
    }

    @Override
    public void ShowNative(int x, int y, int height, int position, int bgColor) {
        ViewGroup container = NativeManager.getNativeContainer();
        View ad = new View(AdSDKApi.GetContext());
        ad.setBackgroundColor(bgColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = x;
        lp.bottomMargin = y;
        container.removeAllViews();
        container.addView(ad, lp);
        container.setVisibility(View.VISIBLE);
        play(PushType.NativeAD, position);
    }

    private void play(PushType type, int position) {
        logI("play " + type + " unit " + getAdParam(position, type) + " at " + position);
        ADCallBack.getInstance().onStart(GetChannel(), type, position);
        ADCallBack.getInstance().onCompletion(GetChannel(), type, position);
    }
}
