package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

/**
 * 图片下载, 与广告SDK的ImageDownloader相同, 存放在游戏中心的图标目录
 */
public class ImageDownloader extends com.games.gp.sdks.ad.util.ImageDownloader {

	public ImageDownloader() {
		super(Global.gameContext);
		iconPath = Constants.PATH_APP_ICON;
	}
}
