/*
 * Keeps banner ads in two full-screen transparent containers, one for big and one for small
 * banners, created lazily inside one shared root layout laid over the current activity and cached
 * in Redis under fixed keys. Hide and resume requests can come from any thread: they are posted as
 * messages to a handler on the main looper, which fetches or creates the matching container and
 * sets it GONE or VISIBLE. Per-channel banner views and show flags sit in the same cache under
 * keys built from the size and a type string. isBannerShown reports visibility without creating
 * anything.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

public class BannerManager {
    private static final String BANNER_CONTAINER_SMALL = "banner_container_small";
    private static final String BANNER_CONTAINER_LARGE = "banner_container_large";
    private static final String CUSTOM_VIEW_CONTAINER = "custom_view_container";
    private static final int MSG_HIDE_BANNER = 1;
    private static final int MSG_RESUME_BANNER = 2;

    /**
     * Created on first use by getHandler and reused for every later hide and resume message.
     */
    private static Handler mHandler = null;

    /**
     * Posts a request instead of touching views directly, so the change runs on the main thread;
     * arg1 carries the size, 1 for big and 0 for small.
     */
    public static void HideBanner(boolean isBig) {
        Logger.e("HideBanner>>>>>" + isBig);
        Message msg = new Message();
        msg.what = MSG_HIDE_BANNER;
        msg.arg1 = isBig ? 1 : 0;
        getHandler().sendMessage(msg);
    }

    /**
     * The container becomes VISIBLE only when the main thread handles the message, not when this
     * call returns.
     */
    public static void ResumeBanner(boolean isBig) {
        Logger.e("ResumeBanner>>>>>" + isBig);
        Message msg = new Message();
        msg.what = MSG_RESUME_BANNER;
        msg.arg1 = isBig ? 1 : 0;
        getHandler().sendMessage(msg);
    }

    /**
     * Adds a full-screen RelativeLayout on top of the activity's content; it is reached only
     * through getRootView, so the root is added once while its cache entry lives.
     */
    private static ViewGroup createRootView() {
        Activity activity = AdSDKApi.GetContext();
        RelativeLayout adContainer = new RelativeLayout(activity);
        activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return adContainer;
    }

    /**
     * getRootView runs first so the root exists before addView; containers added later draw above
     * earlier ones in the root.
     */
    private static ViewGroup createView() {
        Activity activity = AdSDKApi.GetContext();
        ViewGroup rootView = getRootView();
        RelativeLayout adContainer = new RelativeLayout(activity);
        adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(adContainer);
        return adContainer;
    }

    /**
     * Never returns null: the first call for a size creates, colors and caches a container, which
     * adds views to the activity and so belongs on the main thread.
     */
    public static ViewGroup getBannerContainer(boolean isBig) {
        String key = isBig ? BANNER_CONTAINER_LARGE : BANNER_CONTAINER_SMALL;
        ViewGroup viewGroup = (ViewGroup) Redis.getKey(key);
        if (viewGroup == null) {
            viewGroup = createView();
            viewGroup.setBackgroundColor(Color.TRANSPARENT);
            Redis.setKey(key, viewGroup);
        }
        return viewGroup;
    }

    /**
     * A missing entry reads as false; a stored value is parsed from its string form, so "TRUE" or
     * Boolean true both give true.
     */
    public static boolean getBannerStatus(String type, boolean isBig) {
        String key = "status_" + type;
        Object obj = Redis.getKey(getBannerViewKey(isBig, key));
        return obj == null ? false : Boolean.parseBoolean(obj.toString());
    }

    public static View getBannerView(String type, boolean isBig) {
        String key = "view_" + type;
        return (View) Redis.getKey(getBannerViewKey(isBig, key));
    }

    /**
     * For isBig true and "status_gdt" this gives "_banner_big_status_gdt", so big and small
     * entries for one type never collide.
     */
    private static String getBannerViewKey(boolean isBig, String type) {
        return "_banner_" + (isBig ? "big" : "small") + "_" + type;
    }

    private static Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_HIDE_BANNER:
                            Logger.e("HideBanner>>>>>" + msg.arg1);
                            // Hiding or resuming a size whose container does not exist yet creates
                            // it first.
                            ViewGroup vg = getBannerContainer(msg.arg1 == 1 ? true : false);
                            if (vg == null) {
                                return;
                            }
                            vg.setVisibility(View.GONE);
                            break;
                        case MSG_RESUME_BANNER:
                            Logger.e("ResumeBanner>>>>>" + msg.arg1);
                            vg = getBannerContainer(msg.arg1 == 1 ? true : false);
                            if (vg == null) {
                                return;
                            }
                            vg.setVisibility(View.VISIBLE);
                            break;
                    }
                    // After the visibility change the default Handler dispatch still runs,
                    // reaching handleMessage or a posted callback.
                    super.dispatchMessage(msg);
                }
            };
        return mHandler;
    }

    /**
     * One root serves both banner containers; it is cached under CUSTOM_VIEW_CONTAINER so later
     * calls reuse it.
     */
    private static ViewGroup getRootView() {
        ViewGroup p = (ViewGroup) Redis.getKey(CUSTOM_VIEW_CONTAINER);
        if (p == null) {
            p = createRootView();
            Redis.setKey(CUSTOM_VIEW_CONTAINER, p);
        }
        return p;
    }

    /**
     * Reads the cache only, so it never creates views; an empty or all-hidden container counts as
     * not shown even when the container itself is VISIBLE.
     */
    public static boolean isBannerShown(boolean isBig) {
        ViewGroup vg = (ViewGroup) Redis.getKey(isBig ? BANNER_CONTAINER_LARGE : BANNER_CONTAINER_SMALL);
        if (vg == null || vg.getVisibility() != View.VISIBLE)
            return false;
        for (int j = 0; j < vg.getChildCount(); j++) {
            View v = vg.getChildAt(j);
            if (v == null) continue;
            if (v.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    /**
     * Writes a Boolean under the key getBannerStatus reads, for example
     * "_banner_small_status_gdt".
     */
    public static void setBannerStatus(String type, boolean isBig, boolean status) {
        String key = "status_" + type;
        Redis.setKey(getBannerViewKey(isBig, key), status);
    }

    /**
     * Only caches the view under a "view_" key; it is not attached to any container here.
     */
    public static void setBannerView(String type, boolean isBig, View view) {
        String key = "view_" + type;
        Redis.setKey(getBannerViewKey(isBig, key), view);
    }


}
