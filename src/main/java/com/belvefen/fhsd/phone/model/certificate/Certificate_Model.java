/*
 * Holds the certificate query response: a message, a success flag, a total count and a payload of
 * caller-chosen type T. There are no setters, so each field keeps its Java default until filled
 * from outside.
 */
package com.belvefen.fhsd.phone.model.certificate;

/**
 * 证书查询接口的返回（由 ReflectUtil 按字段名填充）
 */
public class Certificate_Model<T> {

	private String msg;//提示信息
	private boolean success;//是否成功
	private int totalCount;//总条数
	private T data;//证书列表

	public String getMsg() {
		return msg;
	}

	public boolean getSuccess() {
		return success;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public T getData() {
		return data;
	}
}
