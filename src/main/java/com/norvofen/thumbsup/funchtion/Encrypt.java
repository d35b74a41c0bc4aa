/*
 * Reversibly scrambles strings. With a positive seed, each byte is shifted by the base-3 digits of
 * the seed and then written as two letters. With a negative seed, that letter string is turned
 * back into bytes, shifted back and read as text. Both directions must use the same seed
 * magnitude.
 */
package com.norvofen.thumbsup.funchtion;

public class Encrypt {

	/**
	 * 对string进行Encryption加密算法
	 * 
	 * @param mString
	 * @param seed    // seed>0 返回字母编码串 seed<0 返回解码后的 string
	 * @return
	 */
	public static String Encryption(String mString, int seed) {

		// Null or empty input gives "" in both directions.
		if (mString == null || mString.equals("")) {
			return "";
		}

		byte[] rets;

		// seed<0 时输入为字母编码串，先还原为字节
		if (seed < 0) {
			rets = toBytes(mString);
		}
		// seed>0 时直接使用原字符串的字节
		else {
			// The platform default charset is used here and again by new String below, so the
			// round trip matches on one device.
			rets = mString.getBytes();
		}

		Encryption(rets, seed);

		// seed>0 返回字母编码串 seed<0 返回 string
		if (seed < 0) {
			return new String(rets);
		}

		return Encrypt.toHex(rets);

	}

	/**
	 * 加密和解密过程可逆（seed 取反即为解密）
	 * 
	 * @param mString 原地修改的字节数组
	 * @param seed
	 */
	public static void Encryption(byte[] mString, int seed) {

		boolean isNeg = false;

		if (seed < 0) {
			isNeg = true;
			seed *= -1;
		}

		int carry = 0;

		for (int i = 0; i < mString.length; i++) {

			// The offsets come from repeating the seed's base-3 digits, lowest first. Seed 5 gives
			// 2,1,2,1…, and seed 0 leaves the bytes unchanged.
			if (carry == 0) {
				carry = seed;
			}

			int num = carry % 3;
			carry /= 3;

			int tmp = mString[i] + (isNeg?num * -1:num * 1);

			if (tmp > 127) {
				tmp -= 0xff;
			} else if (tmp < -128) {
				tmp += 0xff;
			}

			mString[i] = (byte) tmp;

		}

	}

	public static boolean isEncrypt(String str) {

		return str.startsWith("DATA$"); 

	}

	private static byte toByte(String bstr) {
		// This is the inverse of toHex: "EY" gives (4*26+24)-128 = 0.
		return (byte) (((int) bstr.charAt(0) - 65) * 26 + ((int) bstr.charAt(1) - 65) - 128);
	}

	private static byte[] toBytes(String str) {

		// With an odd length, the final character is dropped.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i + 1 < str.length(); i+=2) {
			String bstr = str.substring(i, i + 2);
			bytes[i / 2] = toByte(bstr);
		}
		return bytes;
	}

	private static String toHex(byte s) {
		// Shifting into 0..255 gives 'A'–'J' as the first letter and 'A'–'Z' as the second; byte 0
		// becomes 128, which gives "EY".
		int s2 = s + 128;

		return "" + ((char) ((int) (s2 / 26) + 65)) + ((char) ((int) (s2 % 26) + 65));

	}

	private static String toHex(byte[] ss) {
		String str = "";
		for (byte s : ss) {
			str += toHex(s);
		}
		return str;
	}
}
