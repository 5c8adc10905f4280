/*
 * Checks query input with regular expressions, and checks an 18-character resident ID number in
 * three steps: its format, a real birth date from 1900 up to now, and the weighted check
 * character.
 */
package com.belvefen.fhsd.phone.util;

import java.util.Calendar;

/**
 * 查询条件校验：姓名、证书号、企业名称不得含特殊符号，身份证号须为有效的18位居民身份证号码
 */
public class StringVerificationUtil {

	/** 身份证号前17位的加权因子 **/
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	/** 加权和模11后对应的校验码 **/
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 姓名、证书号：只允许文字、字母和数字
	 * @return true：无特殊符号
	 */
	public static boolean stringFilter(String str) {
		// \p{L} matches letters of any script, so Chinese names pass; spaces, punctuation and an
		// empty string fail because + needs at least one character.
		return str.matches("[\\p{L}\\p{N}]+");
	}

	/**
	 * 企业名称：除文字、字母和数字外，还允许括号，如“某某（北京）有限公司”
	 * @return true：无特殊符号
	 */
	public static boolean companyStringFilter(String str) {
		return str.matches("[\\p{L}\\p{N}()（）]+");
	}

	/**
	 * 18位居民身份证号：前17位为数字，出生日期有效，末位校验码（0-9或X）与前17位相符
	 * @return true：号码有效
	 */
	public static boolean isId(String id) {
		// Only the last character may be X, in either case.
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int year = Integer.parseInt(id.substring(6, 10));
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		Calendar birth = Calendar.getInstance();
		// Non-lenient mode makes an impossible date such as month 13 or 30 February throw when it
		// is read, which is caught below as invalid.
		birth.setLenient(false);
		birth.clear();
		birth.set(year, month - 1, day);
		try {
			if (year < 1900 || birth.getTimeInMillis() > System.currentTimeMillis()) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits mod 11 indexes the code string; a remainder of 2
		// requires X as the last character.
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
