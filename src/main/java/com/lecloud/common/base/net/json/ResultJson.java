/*
 * Holds the one value a parser made from a response; it stays null until setData is called.
 */
package com.lecloud.common.base.net.json;

/**
 * What a parser makes of a response.
 */
public class ResultJson<T> {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
