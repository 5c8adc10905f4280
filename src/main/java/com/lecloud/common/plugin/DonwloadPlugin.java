package com.lecloud.common.plugin;

/**
 * 视频下载插件接口
 */
public interface DonwloadPlugin {

	void setDownloadRateText(String rateText);

	void downloadVideo(String userKey, String uu, String vu);

	String getDownloadFilePath(String vu);

	boolean isDownloadCompleted(String vu);
}
