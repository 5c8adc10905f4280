/*
 * Reports a failed download to observers, with the HTTP status (or 0 when no response came) and
 * the IOException's message.
 */
package com.lecloud.download.exception;

/**
 * 下载失败：HTTP状态码（网络异常时为0）和原因
 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
