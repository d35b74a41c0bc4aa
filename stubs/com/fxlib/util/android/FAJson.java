// Stand-in for the fxlib asset-JSON reader (com.fxlib.util.android.FAJson): loads a JSON asset
// (plain or "DATA$"-encrypted) and looks up dotted paths such as "charges.chargePoint_1".
package com.fxlib.util.android;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FAJson {

	private JSONObject json = new JSONObject();

	public FAJson(Context context, String assetPath) {
		try {
			json = new JSONObject(readAsset(context, assetPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object at a dotted path, null when absent. */
	public JSONObject optJSONObject(String path) {
		JSONObject obj = json;
		for (String key : path.split("\\.")) {
			obj = obj == null ? null : obj.optJSONObject(key);
		}
		return obj;
	}

	static String readAsset(Context context, String assetPath) throws Exception {
		InputStream in = context.getAssets().open(assetPath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return FAProperty.decode(new String(out.toByteArray(), "UTF-8"));
	}
}
