/*
 * Names the active network: wifi, mobile, or another type's lowercase name, and null when there is
 * no connected network or no connectivity service.
 */
package com.braroto.sdk.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the device is on, for the trackers: "wifi", "mobile", another network's type name,
 * or null when it is offline.
 */
public class NetworkUtils {

	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		return info.getTypeName().toLowerCase(java.util.Locale.ROOT);
	}
}
