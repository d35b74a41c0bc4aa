package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * 文件工具, 与广告SDK的FileUtil相同
 */
public class FileUtil extends com.games.gp.sdks.ad.util.FileUtil {
}
