package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.net.BasicParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 网络请求: POST JSON, 返回服务器内容, 失败返回""
 */
public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";
	private static final int TIME_OUT = 15000;

	/**
	 * 设备参数(BasicParams)与body合并后POST, body中的字段优先
	 */
	public static String postJSON(String url, JSONObject body) {
		HttpURLConnection conn = null;
		try {
			JSONObject params = new JSONObject();
			try {
				params = BasicParams.getBasicParams();
			} catch (Exception e) {
				Log.printStackTrace(e);
			}
			if (body != null) {
				Iterator<String> keys = body.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					params.put(key, body.get(key));
				}
			}
			Log.d(TAG, "post " + url + " " + params);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(params.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() / 100 != 2) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			String result = new String(out.toByteArray(), "UTF-8");
			Log.d(TAG, "result " + result);
			return result;
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
