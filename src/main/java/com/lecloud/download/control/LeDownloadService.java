/*
 * Keeps the process's single LeDownloadManager, created on first request with the application
 * context, and starts this service by its action within the app's own package. When the service is
 * destroyed, it stops every running download and saves the records.
 */
package com.lecloud.download.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：持有进程内唯一的下载管理器，服务停止时停止全部下载并保存下载记录
 */
public class LeDownloadService extends Service {

	private static LeDownloadManager sDownloadManager;

	public static synchronized LeDownloadManager getDownloadManager(Context context) {
		if (sDownloadManager == null) {
			sDownloadManager = new LeDownloadManager(context.getApplicationContext());
			// The intent is limited to this package, so only this app's service answers the
			// action.
			context.startService(new Intent("Ledownload.service.action").setPackage(context.getPackageName()));
		}
		return sDownloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (sDownloadManager != null) {
			sDownloadManager.stopAllDownload();
			// Saving again here also stores records that had no task to stop.
			sDownloadManager.backupDownloadInfoList();
		}
		super.onDestroy();
	}
}
