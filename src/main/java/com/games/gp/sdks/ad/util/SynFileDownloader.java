package com.games.gp.sdks.ad.util;

import com.games.gp.sdks.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件到指定目录
 */
public class SynFileDownloader {

	private String fileName;
	private String url;
	private String dirPath;

	public SynFileDownloader(String fileName, String url, String dirPath) {
		this.fileName = fileName;
		this.url = url;
		this.dirPath = dirPath;
	}

	/**
	 * 阻塞下载, 先写临时文件, 成功后改名
	 * @return 是否成功
	 */
	public boolean download() {
		HttpURLConnection conn = null;
		File tmp = new File(dirPath, fileName + ".tmp");
		try {
			new File(dirPath).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() / 100 != 2) {
				Logger.e("download " + url + " failed: " + conn.getResponseCode());
				return false;
			}
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			}
			return tmp.renameTo(new File(dirPath, fileName));
		} catch (Exception e) {
			Logger.printStackTrace(e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
