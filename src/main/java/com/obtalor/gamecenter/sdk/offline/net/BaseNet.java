/*
 * Abstract base for the network helper classes that extend it, keeping an optional Context, a
 * channel id and shared helpers. It reads the status and msg fields of a response into a
 * ProtocolHead, and classifies the active network as Wi-Fi, other or none. getOpName and
 * getChannelId look up the context through SdkAPI.getContext() instead of mContext, so they work
 * even after the no-arg constructor.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class BaseNet {
    public static int usbStatus = 0;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and no
     * method shown here reads it.
     */
    protected Context mContext;
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_MSG = "msg";
    /**
     * Stays null until getChannelId finds a non-null channel. A later null lookup keeps the
     * earlier value instead of clearing it.
     */
    public String channelId = null;

    public BaseNet() {

    }

    public BaseNet(Context context) {
        mContext = context;
    }

    public String getOpName() {
        return Utils.getOpName(SdkAPI.getContext());
    }

    /**
     * Returns a new empty list on each call, so callers may add to it without affecting other
     * requests.
     */
    protected ArrayList<BasicNameValuePair> getBasicParams() {
        return new ArrayList<BasicNameValuePair>();
    }

    /**
     * Missing keys leave the ProtocolHead defaults in place. A null json, or a status that is not
     * an int such as "abc", throws inside the try, and the whole result becomes null rather than a
     * partly filled head, so callers must check for null.
     */
    protected ProtocolHead parseProtocolHead(JSONObject json) {
        ProtocolHead head = null;
        try {
            head = new ProtocolHead();

            if (json.has(PARAM_STATUS)) {
                head.status = json.getInt(PARAM_STATUS);
            }
            if (json.has(PARAM_MSG)) {
                head.msg = json.getString(PARAM_MSG);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            head = null;
        }
        return head;
    }

    /**
     * @return 1 wifi； 2 数据网络； -1 无可用网络
     **/
    public static int getNetType(Context context) {
        int ret = -1;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // A null NetworkInfo means no active network. Any available type other than Wi-Fi, not
        // only mobile data, maps to 2.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ret = 1;
            } else {
                ret = 2;
            }

        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * 获取渠道号，非空时保存到channelId
     **/
    public void getChannelId() {
        String channelid = Utils.getChannelId(SdkAPI.getContext());
        if (channelid != null) {
            channelId = channelid;
        }
    }
}
