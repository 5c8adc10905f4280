/*
 * Carries what to play and how: the video's user and video ids, key, payer and check code, or a
 * live or stream id, plus the auto play flag, start position and definition. The accessors store
 * and return values with no checks, and fields start as null, false or 0. payerName can only be
 * read and defination only written through this class.
 */
package com.braroto.sdk.play.entity;

/**
 * What to play: a video (user unique uu, video unique vu, user key, payer, check code) or a live
 * (live id or stream id); with the stored play position and definition of a video.
 */
public class Config {

	private String userKey;
	private String userUnique;
	private String videoUnique;
	private String payerName;
	private String checkCode;
	private String liveId;
	private String streamId;
	private boolean ap;
	private int seek;
	private String defination;

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserUnique() {
		return userUnique;
	}

	public void setUserUnique(String userUnique) {
		this.userUnique = userUnique;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	public String getPayerName() {
		return payerName;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	/** Auto play. */
	public boolean isAp() {
		return ap;
	}

	public void setAp(boolean ap) {
		this.ap = ap;
	}

	public int getSeek() {
		return seek;
	}

	public void setSeek(int seek) {
		this.seek = seek;
	}

	public void setDefination(String defination) {
		this.defination = defination;
	}
}
