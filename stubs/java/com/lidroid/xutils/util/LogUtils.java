// Stand-in for the xUtils library's log helper: hands its lines to android.util.Log under the
// calling class's name.
package com.lidroid.xutils.util;

public class LogUtils {

	public static void e(String msg) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		android.util.Log.e(caller.getClassName(), msg);
	}
}
