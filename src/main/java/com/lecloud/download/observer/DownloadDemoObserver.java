/*
 * Answers each download event by writing one error-level log line through LogUtils and nothing
 * else. It keeps no state and returns nothing to the caller, so each event only leaves a trace in
 * the log.
 */
package com.lecloud.download.observer;

import com.lecloud.download.exception.HttpException;
import com.lecloud.download.info.LeDownloadInfo;
import com.lidroid.xutils.util.LogUtils;

public class DownloadDemoObserver implements LeDownloadObserver {

	@Override
	public void onDownloadStart(LeDownloadInfo downloadInfo) {
		LogUtils.e("onDownloadStart");
	}

	@Override
	public void onDownloadProgress(LeDownloadInfo downloadInfo) {
		// Logs the progress and the total file length as two raw numbers, with no percentage
		// worked out; a null downloadInfo would throw here.
		LogUtils.e("onDownloadProgress:" + downloadInfo.getProgress() + "," + downloadInfo.getFileLength());
	}

	@Override
	public void onDownloadStop(LeDownloadInfo downloadInfo) {
		LogUtils.e("onDownloadStop");
	}

	@Override
	public void onDownloadSuccess(LeDownloadInfo downloadInfo) {
		LogUtils.e("onDownloadSuccess");

	}

	@Override
	public void onDownloadFailed(LeDownloadInfo downloadInfo, HttpException e) {
		// Reads the code and the message from e, so e must not be null.
		LogUtils.e("onDownloadFailed:" + e.getExceptionCode() + "," + e.getMessage());

	}

	@Override
	public void onDownloadCancel(LeDownloadInfo downloadInfo) {
		LogUtils.e("onDownloadCancel");
	}

	@Override
	public void onDownloadMsg(String message) {
		LogUtils.e("onDownloadMsg:" + message);
	}

	@Override
	public void onRequestDownloadUrlFailed(String uu, String vu, String message) {
		// Only the message is logged; uu and vu are accepted but not written out.
		LogUtils.e("onRequestDownloadUrlFailed:" + message);
	}

}
