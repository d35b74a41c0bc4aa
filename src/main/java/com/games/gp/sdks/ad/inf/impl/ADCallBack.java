/*
 * Singleton listener that turns ad playback events into calls on the AdController singleton. A
 * completed play first records a play for the channel, then reports success for the ad type and
 * position. An error reports failure, and start and close events are ignored.
 */
package com.games.gp.sdks.ad.inf.impl;

import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdPlayCallback;
import com.games.gp.sdks.ad.models.PushType;

public class ADCallBack implements AdPlayCallback {

    private static ADCallBack _intance = null;

    private ADCallBack() {
    }

    /**
     * Lazily creates the one instance on first call and returns that same object afterwards.
     */
    public static ADCallBack getInstance() {
        if (_intance == null) {
            _intance = new ADCallBack();
        }
        return _intance;
    }

    @Override
    public void onStart(ChannelType channelType, PushType pushType, int position) {
    }

    @Override
    public void onClose(ChannelType channelType, PushType pushType, int position) {

    }

    @Override
    public void onCompletion(ChannelType channelType, PushType pushType, int position) {
        // The play count is recorded before success is reported, so the controller sees the
        // updated count when it handles success.
        AdController.getInstance().addChannelTimes(channelType, pushType, position);
        AdController.getInstance().OnPlaySuccess(pushType, position);

    }

    @Override
    public void onError(ChannelType channelType, PushType pushType, String err, int position) {
        AdController.getInstance().OnPlayFailed(pushType, position);
    }

}
