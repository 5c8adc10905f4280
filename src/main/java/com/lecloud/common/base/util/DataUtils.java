/*
 * Supplies device values for requests: a random UUID without dashes, made on the first call and
 * kept under "uuid" in the "lecloud_device" preferences, and "-" in place of an empty string.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device data for the SDK's requests.
 */
public class DataUtils {

	/** The device UUID: made once and kept in the preferences. */
	public static String getUUID(Context context) {
		SPHelper sp = new SPHelper(context, "lecloud_device");
		String uuid = sp.getString("uuid");
		if (TextUtils.isEmpty(uuid)) {
			// A random UUID has 36 characters, and dropping its four dashes leaves 32.
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.putString("uuid", uuid);
		}
		return uuid;
	}

	/** "-" stands for an empty value. */
	public static String getData(String data) {
		return TextUtils.isEmpty(data) ? "-" : data;
	}
}
