/*
 * Collects play-log lines in one process-wide buffer, each prefixed with the time of day to the
 * millisecond, and echoes each message to Logger; getLog returns every line since the last
 * clearLog.
 */
package com.lecloud.common.base.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's play log: each step of a playback is kept as a timed line until clearLog.
 */
public class LogUtils {

	/**
	 * This buffer is shared by all callers and only emptied by clearLog, so it grows with every
	 * buildLog in between.
	 */
	private static final StringBuffer sLog = new StringBuffer();

	public static void buildLog(String log, Context context) {
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
		sLog.append(time).append(' ').append(log).append('\n');
		Logger.d("LogUtils", log);
	}

	public static String getLog() {
		return sLog.toString();
	}

	public static void clearLog() {
		sLog.setLength(0);
	}
}
