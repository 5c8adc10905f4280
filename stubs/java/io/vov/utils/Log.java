// Stand-in for the Vitamio player's log helper: hands its lines to android.util.Log.
package io.vov.utils;

public class Log {

	public static void i(String tag, Object msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
