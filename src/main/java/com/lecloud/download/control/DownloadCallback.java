/*
 * Receives the download URL once a download-address request succeeds.
 */
package com.lecloud.download.control;

/**
 * 下载地址请求结果回调
 */
public interface DownloadCallback {

	void onDownloadUrlSuccess(String downloadUrl);
}
