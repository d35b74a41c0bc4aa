package com.obtalor.gamecenter.sdk.offline.net;

import com.games.gp.sdks.ad.util.FileUtil;

import java.io.InputStream;

public class FJFile {

	/** 读取流中的全部文本(UTF-8) */
	public static String read(InputStream stream) {
		return FileUtil.read(stream);
	}
}
