/*
 * Lets the player start a download by user key, uu and vu, and ask for a video's file path and
 * whether its download is complete.
 */
package com.lecloud.common.plugin;

/**
 * The download part of the SDK, as the player sees it.
 */
public interface DonwloadPlugin {

	void setDownloadRateText(String rateText);

	void downloadVideo(String userKey, String uu, String vu);

	String getDownloadFilePath(String vu);

	boolean isDownloadCompleted(String vu);
}
