/*
 * Receives download events. The manager's task posts start, progress, success and failure to the
 * main thread, while stop and cancel are reported directly on the thread that called them.
 */
package com.lecloud.download.observer;

import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;

/**
 * 下载状态观察者，回调在主线程执行
 */
public interface LeDownloadObserver {

	void onDownloadStart(LeDownloadInfo downloadInfo);

	void onDownloadProgress(LeDownloadInfo downloadInfo);

	void onDownloadStop(LeDownloadInfo downloadInfo);

	void onDownloadSuccess(LeDownloadInfo downloadInfo);

	void onDownloadFailed(LeDownloadInfo downloadInfo, HttpException e);

	void onDownloadCancel(LeDownloadInfo downloadInfo);

	void onDownloadMsg(String message);

	void onRequestDownloadUrlFailed(String uu, String vu, String message);
}
