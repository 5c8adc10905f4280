/*
 * Thin wrappers over android.util.Log; stack traces go to the error log under the PlayerLog tag.
 */
package com.eldanex.player;

import android.util.Log;

/**
 * Log helper of the stream player and its surface views.
 */
public class PlayerLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void printStackTrace(Throwable e) {
		Log.e("PlayerLog", Log.getStackTraceString(e));
	}
}
