/*
 * Mutable settings for one ad request: the channel and ad type to use, the position, a banner's
 * size, lower-left corner and background colour, and the callback for the result.
 */
package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdResultCallback;

public class PushAdConfig {

    public ChannelType signChannel = ChannelType.Null;
    public PushType realAdType;
    public boolean isConvert = false;
    public boolean flag = false;
    public int position;


    public int width = 0;
    public int height = 0;
    public int xOfLeftBottom = 0;
    public int yOfLeftBottom = 0;
    public int bgColor = 0;


    public AdResultCallback callback;

}
