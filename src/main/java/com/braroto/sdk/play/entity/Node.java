/*
 * Holds one play location of a scheduling answer; toString gives the location itself, so a list of
 * nodes prints as its locations.
 */
package com.braroto.sdk.play.entity;

/**
 * One node of the scheduling answer: where the stream plays from.
 */
public class Node {

	private String location;

	public String getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return location;
	}
}
