/*
 * Lists four definitions, each paired with the name that getValue returns.
 */
package com.lecloud.common.entity;

/**
 * The definitions of a video, by the name the play-info answer gives them.
 */
public enum VideoRateType {
	STANDARD("标清"), HIGH("高清"), SUPER("超清"), ORIGINAL("原画");

	private final String value;

	VideoRateType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
