// Stand-in for the fxlib asset-properties reader (com.fxlib.util.android.FAProperty): loads an asset
// as java Properties, plain or "DATA$" + the project's letter-pair cipher (funchtion.Encrypt, seed 65537).
package com.fxlib.util.android;

import android.content.Context;

import com.norvofen.thumbsup.funchtion.Encrypt;

import java.io.StringReader;
import java.util.Properties;

public class FAProperty {

	/** The asset's properties; empty when it is missing. */
	public static Properties getProperty(Context context, String assetPath) {
		Properties props = new Properties();
		try {
			props.load(new StringReader(FAJson.readAsset(context, assetPath)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return props;
	}

	static String decode(String text) {
		text = text.trim();
		return text.startsWith("DATA$") ? Encrypt.Encryption(text.substring(5), -65537) : text;
	}
}
