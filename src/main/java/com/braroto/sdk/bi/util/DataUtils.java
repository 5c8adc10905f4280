/*
 * Builds identifiers for tracking: a random id per call, the device's ANDROID_ID with a fallback
 * when it is empty, and a dash in place of empty text.
 */
package com.braroto.sdk.bi.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Ids for the trackers.
 */
public class DataUtils {

	/** A new play id each call. */
	public static String getUUID(Context context) {
		// Removing the dashes leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The device id (ANDROID_ID), or the SDK's kept device UUID where the device has none. */
	public static String generateDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback comes from the other DataUtils class of the same simple name, hence the
		// fully qualified call.
		return TextUtils.isEmpty(id) ? com.lecloud.common.base.util.DataUtils.getUUID(context) : id;
	}

	/** "-" stands for an empty value. */
	public static String getData(String data) {
		return TextUtils.isEmpty(data) ? "-" : data;
	}
}
