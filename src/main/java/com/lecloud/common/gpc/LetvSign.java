/*
 * getTimestamp returns local seconds shifted by an offset learned from mServerTimestemp, which
 * code elsewhere sets. sign turns a parameter map and the user key into a 32-character lower-case
 * MD5 hex string. getTimestamp is synchronized because it updates the shared offset.
 */
package com.lecloud.common.gpc;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the play-info request: MD5 of its non-empty parameters, sorted by name as
 * "name=value&...", followed by the user key. The timestamp follows the local clock until the
 * server rejects it (code 10071); from then on it follows the server's clock.
 */
public class LetvSign {

	/** The server's timestamp (seconds), set from a code 10071 answer. */
	public static String mServerTimestemp;

	/**
	 * This is the server value last taken in, so the offset is recomputed only when a different
	 * value arrives.
	 */
	private static String sAdopted;

	/**
	 * The offset is server seconds minus local seconds, and it stays 0 until a server timestamp is
	 * adopted.
	 */
	private static long sOffset;

	public static synchronized String getTimestamp() {
		long now = System.currentTimeMillis() / 1000;
		if (!TextUtils.isEmpty(mServerTimestemp) && !mServerTimestemp.equals(sAdopted)) {
			try {
				// If the server says 1000 while the local clock reads 990, the offset becomes 10,
				// and a later local 995 yields 1005.
				sOffset = Long.parseLong(mServerTimestemp.trim()) - now;
				sAdopted = mServerTimestemp;
			} catch (NumberFormatException e) {
				// An unparseable value still counts as adopted, so it is not reparsed on each
				// call, and the previous offset stays.
				sAdopted = mServerTimestemp;
			}
		}
		return String.valueOf(now + sOffset);
	}

	public static String sign(Map<String, String> params, String userKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			// TextUtils.isEmpty is true for null as well, so null and empty values are left out of
			// the signed text.
			if (!TextUtils.isEmpty(param.getValue())) {
				sb.append(sb.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
			}
		}
		// The key follows the last pair with no separator: {b=2, a=1} signs "a=1&b=2" with the key
		// appended.
		sb.append(userKey == null ? "" : userKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives each byte two lower-case hex digits, 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
