/*
 * Reads typed values from a JSONObject, returning the caller's default when the object is null,
 * the key is absent, or conversion fails. Each value is turned into text and then parsed, so a
 * stored string "2.5" still yields 2.5 from GetFloat. A JSON null becomes the text null: GetFloat
 * and GetInt return the default, but GetString returns the string null.
 */
package com.games.gp.sdks.ad.util;

import org.json.JSONObject;

public class JsonUtils {
	
	public static float GetFloat(JSONObject jObject, String key, float dftValue)
	{
		Object object = null;
		if (jObject != null && jObject.has(key)) {
			try {
				object = jObject.get(key);
				if(null!=object){
					dftValue = Float.parseFloat(object.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dftValue;
	}
	
	public static int GetInt(JSONObject jObject, String key, int dftValue)
	{
		Object object = null;
		if (jObject != null && jObject.has(key)) {
			try {
				object = jObject.get(key);
				if(null!=object){
					// Integer.parseInt rejects decimal text, so a stored 3.5 returns dftValue
					// rather than 3.
					dftValue = Integer.parseInt(object.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dftValue;
	}
	
	public static String GetString(JSONObject jObject, String key,final String dftValue)
	{
		String value = dftValue;
		Object object = null;
		if (jObject != null && jObject.has(key)) {
			try {
				object = jObject.get(key);
				if(null!=object){
					value = object.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
