// Stand-in for the vendor's "Support" library (com.support.utils): its HTTP POST, its reversible
// string cipher and its logging. The cipher is DES/ECB over a fixed key with URL-safe Base64;
// mode 100 encrypts, 200 decrypts, other modes and strings that do not decrypt come back unchanged.
package com.support.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Support {

	private static final String KEY = "support!";

	public static void printI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void printE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** 100 encrypts, 200 decrypts; anything else (or what does not decrypt) comes back as it is. */
	public String parse(String s, int mode) {
		if (s == null || s.length() == 0 || (mode != 100 && mode != 200)) {
			return s;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode == 100 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			if (mode == 100) {
				return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(s.getBytes("UTF-8")));
			}
			String plain = new String(cipher.doFinal(Base64.getUrlDecoder().decode(s)), "UTF-8");
			return plain.contains("\uFFFD") ? s : plain;
		} catch (Exception e) {
			return s;
		}
	}

	/** POSTs the JSON as UTF-8 and returns the reply body, "" on any failure. */
	public String post2(String url, JSONObject json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write((json == null ? "{}" : json.toString()).getBytes("UTF-8"));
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
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			printE("Support", "post2 " + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
