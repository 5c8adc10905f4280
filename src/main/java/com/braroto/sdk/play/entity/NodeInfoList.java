/*
 * Wraps the scheduling answer's node list, with no setter; toString prints the list, or "null"
 * when there is none.
 */
package com.braroto.sdk.play.entity;

import java.util.List;

/**
 * The scheduling server's answer: the nodes that serve a stream, best first.
 */
public class NodeInfoList {

	private List<Node> nodelist;

	public List<Node> getNodelist() {
		return nodelist;
	}

	@Override
	public String toString() {
		return String.valueOf(nodelist);
	}
}
