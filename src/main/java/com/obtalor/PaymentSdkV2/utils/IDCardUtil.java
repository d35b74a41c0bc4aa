package com.obtalor.PaymentSdkV2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 18位身份证号码校验
 */
public class IDCardUtil {
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21",
			"22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WI = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String VI = "10X98765432";

	/**
	 * @return "yes" 有效, 否则为错误原因
	 */
	public static String IDCardValidate(String IDStr) {
		if (IDStr == null || IDStr.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String ai = IDStr.substring(0, 17);
		if (!ai.matches("[0-9]{17}")) {
			return "身份证号码除最后一位外都应为数字";
		}
		if (!AREA_CODES.contains(ai.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(ai.substring(6, 14));
			if (birthday.after(new Date()) || Integer.parseInt(ai.substring(6, 10)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai.charAt(i) - '0') * WI[i];
		}
		if (Character.toUpperCase(IDStr.charAt(17)) != VI.charAt(sum % 11)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "yes";
	}
}
