/*
 * Reports the free and total size of the filesystem that holds the data directory, turned into
 * short readable size text by Android's Formatter with the held context.
 */
package com.belvefen.fhsd.phone.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 手机存储空间：可用大小和总大小
 */
public class TotalSize {

	private Context context;

	public TotalSize(Context context) {
		this.context = context;
	}

	/** 手机内部存储可用大小 */
	public String getRomAvailableSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}

	/** 手机内部存储总大小 */
	public String getRomTotalSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return Formatter.formatFileSize(context, stat.getTotalBytes());
	}
}
