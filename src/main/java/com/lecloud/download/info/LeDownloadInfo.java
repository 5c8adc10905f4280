/*
 * Holds one video's download record: ids, source URL, target path, total and written bytes, and
 * state. The manager saves everything but the per-rate URL map as JSON.
 */
package com.lecloud.download.info;

import com.lecloud.common.entity.VideoRateType;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个视频的下载记录
 */
public class LeDownloadInfo {

	/** 下载状态：等待、下载中、已停止、已完成、失败 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_DOWNLOADING = 1;
	/**
	 * The manager depends on this order: states below STATE_STOPPED (waiting, downloading) are the
	 * ones a restart turns into stopped.
	 */
	public static final int STATE_STOPPED = 2;
	public static final int STATE_SUCCESS = 3;
	public static final int STATE_FAILED = 4;

	private String uu;
	private String vu;
	private String downloadUrl;
	private String fileSavePath;
	private String fileName;
	/**
	 * The download task sets fileLength from the response and progress from the bytes written so
	 * far, counting bytes from an earlier run.
	 */
	private long fileLength;
	private long progress;
	/**
	 * A new record starts at 0, which is STATE_WAITING.
	 */
	private int downloadState;
	/** 各码率的地址，只在请求下载地址时使用，不保存 */
	private transient Map<VideoRateType, String> vedioRateUrls = new HashMap<VideoRateType, String>();

	public void setUu(String uu) {
		this.uu = uu;
	}

	public String getVu() {
		return vu;
	}

	public void setVu(String vu) {
		this.vu = vu;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * The result is null for a rate with no URL stored.
	 */
	public String getVedioRateUrl(VideoRateType rate) {
		return vedioRateUrls.get(rate);
	}

	public void putVedioRateUrl(VideoRateType rate, String url) {
		vedioRateUrls.put(rate, url);
	}
}
