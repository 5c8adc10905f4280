/*
 * Read-only holder of a live play-info answer: its streams, customer id and title, or an error
 * code, with no setters.
 */
package com.braroto.sdk.play.entity;

import java.util.List;

/**
 * The live play-info answer: the live's streams, customer and title, or an error code (E061xx).
 */
public class StreamInfoArray {

	private List<Stream> streams;
	private String customerId;
	private String title;
	private String errCode;

	public List<Stream> getStreams() {
		return streams;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getTitle() {
		return title;
	}

	public String getErrCode() {
		return errCode;
	}
}
