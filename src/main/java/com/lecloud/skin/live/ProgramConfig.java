/*
 * Holds a live program's id and title, a playing flag fixed at construction, and a stream id that
 * can be set later.
 */
package com.lecloud.skin.live;

public class ProgramConfig {
	private String liveId;
	private String liveTitle;
	/**
	 * Final, so it is fixed once built; the two shorter constructors set it to true.
	 */
	private final boolean isPlaying;
	private String streamId;

	public ProgramConfig(String liveId, String liveTitle) {
		this(liveId, liveTitle, true);
	}

	/**
	 * Leaves liveId and streamId null; only the title is set.
	 */
	public ProgramConfig(String liveTitle) {
		this.liveTitle = liveTitle;
		isPlaying = true;
	}

	public ProgramConfig(String liveId, String liveTitle, boolean isPlaying) {
		this.liveId = liveId;
		this.liveTitle = liveTitle;
		this.isPlaying = isPlaying;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveTitle() {
		return liveTitle;
	}
	public boolean isPlaying() {

		return isPlaying;
	}
}
