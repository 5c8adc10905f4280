/*
 * One rate of a live: its rate type, state code and URL, with no setters; toString gives the rate
 * type and state joined by a colon, so an on-air stream ends in ":1".
 */
package com.braroto.sdk.play.entity;

/**
 * One rate of a live, as the live play-info answer gives it.
 */
public class Stream {

	/** streamState of a stream that is on air. */
	public static final int STATE_LIVE_PlAYING = 1;

	private String rateType;
	private int streamState;
	private String streamUrl;

	public String getRateType() {
		return rateType;
	}

	public int getStreamState() {
		return streamState;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	@Override
	public String toString() {
		return rateType + ":" + streamState;
	}
}
