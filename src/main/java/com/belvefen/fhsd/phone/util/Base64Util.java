/*
 * Turns a byte array into standard Base64 text with padding and no line breaks.
 */
package com.belvefen.fhsd.phone.util;

import java.util.Base64;

/**
 * Base64 编码（登录参数、学习记录上报参数）
 */
public class Base64Util {

	public static String encryptBASE64(byte[] key) {
		return Base64.getEncoder().encodeToString(key);
	}
}
