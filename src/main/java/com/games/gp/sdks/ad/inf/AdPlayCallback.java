package com.games.gp.sdks.ad.inf;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

/**
 * 广告渠道播放回调（渠道插件 -> SDK）
 */
public interface AdPlayCallback {

    void onStart(ChannelType channelType, PushType pushType, int position);

    void onClose(ChannelType channelType, PushType pushType, int position);

    void onCompletion(ChannelType channelType, PushType pushType, int position);

    void onError(ChannelType channelType, PushType pushType, String err, int position);
}
