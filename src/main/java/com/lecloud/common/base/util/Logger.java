/*
 * Forwards debug, info, warning and error lines to android.util.Log under the tag the caller
 * gives.
 */
package com.lecloud.common.base.util;

import android.util.Log;

/**
 * The SDK's log: hands each line to android.util.Log under the caller's tag.
 */
public class Logger {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so Log never receives a null
		// message.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
