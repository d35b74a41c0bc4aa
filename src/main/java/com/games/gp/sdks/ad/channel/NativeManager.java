/*
 * Manages one full-screen transparent container for native ads, built lazily inside its own root
 * layout over the current activity and cached in Redis, separate from the banner root. Hide and
 * resume requests are posted to a main-looper handler that looks up or creates the container and
 * sets its visibility; resume is skipped while AdSDKApi.isFirstshow is true. Native views and show
 * flags are cached per type under keys prefixed "_native_", and isNativeShown reads the cache
 * without creating views.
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

public class NativeManager {
    private static final String CUSTOM_VIEW_CONTAINER = "custom_native_view_container";
    private static final String NATIVE_CONTAINER = "native_container";
    private static final int MSG_HIDE_NATIVE = 1;
    private static final int MSG_RESUME_NATIVE = 2;

    private static Handler mHandler = null;

    /**
     * Sent as an empty message, so the arg1 the handler logs is 0.
     */
    public static void HideNative() {
        getHandler().sendEmptyMessage(MSG_HIDE_NATIVE);
    }

    public static void ResumeNative() {
        Logger.i("isFirstshow =" + AdSDKApi.isFirstshow);
        // While AdSDKApi.isFirstshow is true no message is sent, so the container keeps whatever
        // visibility it already has.
        if (!AdSDKApi.isFirstshow) {
            getHandler().sendEmptyMessage(MSG_RESUME_NATIVE);
        }
    }

    /**
     * Reached only through getRootView, adding a second full-screen layer to the activity distinct
     * from the banner root.
     */
    private static ViewGroup createRootView() {
        Activity activity = AdSDKApi.GetContext();
        RelativeLayout adContainer = new RelativeLayout(activity);
        activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return adContainer;
    }

    private static ViewGroup createView() {
        Activity activity = AdSDKApi.GetContext();
        ViewGroup rootView = getRootView();
        RelativeLayout adContainer = new RelativeLayout(activity);
        // RelativeLayout params fit the parent, which is the RelativeLayout made by
        // createRootView.
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(adContainer);
        return adContainer;
    }

    private static Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_HIDE_NATIVE:
                            Logger.e("HideNative>>>>>" + msg.arg1);
                            // Runs on the main thread; hiding before any native content exists
                            // creates the container and then hides it.
                            ViewGroup vg = getNativeContainer();
                            if (vg == null) {
                                return;
                            }
                            vg.setVisibility(View.GONE);
                            break;
                        case MSG_RESUME_NATIVE:
                            Logger.e("ResumeNative>>>>>" + msg.arg1);
                            vg = getNativeContainer();
                            if (vg == null) {
                                return;
                            }
                            vg.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Default Handler dispatch still runs after the visibility change.
                    super.dispatchMessage(msg);
                }
            };
        return mHandler;
    }

    /**
     * Never returns null: the first call creates, colors and caches the container, adding views to
     * the activity, so it belongs on the main thread.
     */
    public static ViewGroup getNativeContainer() {
        String key = NATIVE_CONTAINER;
        ViewGroup viewGroup = (ViewGroup) Redis.getKey(key);
        if (viewGroup == null) {
            viewGroup = createView();
            viewGroup.setBackgroundColor(Color.TRANSPARENT);
            Redis.setKey(key, viewGroup);
        }
        return viewGroup;
    }

    public static boolean getNativeStatus(String type) {
        String key = "status_" + type;
        Object obj = Redis.getKey(getNativeViewKey(key));
        // The stored value is cast straight to boolean, so it must be the Boolean setNativeStatus
        // stores; a missing key reads as false.
        return obj == null ? false : (boolean) obj;
    }

    public static View getNativeView(String type) {
        String key = "view_" + type;
        return (View) Redis.getKey(getNativeViewKey(key));
    }

    /**
     * For "status_x" this gives "_native_status_x", keeping native entries apart from banner
     * entries in the shared cache.
     */
    private static String getNativeViewKey(String type) {
        return "_native_" + type;
    }

    private static ViewGroup getRootView() {
        ViewGroup p = (ViewGroup) Redis.getKey(CUSTOM_VIEW_CONTAINER);
        if (p == null) {
            p = createRootView();
            Redis.setKey(CUSTOM_VIEW_CONTAINER, p);
        }
        return p;
    }

    /**
     * True only when the cached container exists, is VISIBLE and has a VISIBLE child; it never
     * creates the container.
     */
    public static boolean isNativeShown() {
        ViewGroup vg = (ViewGroup) Redis.getKey(NATIVE_CONTAINER);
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

    public static void setNativeStatus(String type, boolean status) {
        String key = "status_" + type;
        Redis.setKey(getNativeViewKey(key), status);
    }

    /**
     * Only caches the view; attaching it to the container is left to the caller.
     */
    public static void setNativeView(String type, View view) {
        String key = "view_" + type;
        Redis.setKey(getNativeViewKey(key), view);
    }

}
