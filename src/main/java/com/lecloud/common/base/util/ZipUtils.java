/*
 * Inflates a gzip byte array fully into memory, reading 4096 bytes at a time.
 */
package com.lecloud.common.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip.
 */
public class ZipUtils {

	public static byte[] unCompress(byte[] data) throws IOException {
		// Null in gives null out, and data that is not gzip makes the GZIPInputStream constructor
		// throw an IOException.
		if (data == null) {
			return null;
		}
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
