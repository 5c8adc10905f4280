/*
 * Reports the Android API level and a CPU level taken from the device's supported ABIs;
 * isSupportM3u8 requires both to be high enough.
 */
package com.lecloud.common.base.util;

import android.os.Build;

/**
 * What the device can play.
 */
public class SystemUtils {

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** CPU level: 2 for a 64-bit or armeabi-v7a/x86 CPU, 1 for any other. */
	public static int getSupportLevel() {
		// One qualifying ABI is enough, so a device listing both armeabi and armeabi-v7a scores 2.
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.contains("64") || abi.equals("armeabi-v7a") || abi.equals("x86")) {
				return 2;
			}
		}
		return 1;
	}

	/** HLS (m3u8) plays from Android 4.0 on a level 2 CPU. */
	public static boolean isSupportM3u8() {
		return getSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getSupportLevel() >= 2;
	}
}
