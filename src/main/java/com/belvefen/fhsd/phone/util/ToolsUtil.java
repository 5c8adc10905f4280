/*
 * Formats the current time as a date-time string, and a count of seconds as hours, minutes and
 * seconds.
 */
package com.belvefen.fhsd.phone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class ToolsUtil {

	/** 学习开始/结束时间，如 "2015-06-01 09:30:00" */
	public static String getTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 下载完成时间 */
	public static String getSystemDateTime() {
		return getTimeFormat();
	}

	/** 秒数转为播放位置，如 75 转为 "00:01:15" */
	public static String getTime(int second) {
		// Hours are not capped at 24, so 90000 gives 25:00:00.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
	}
}
