/*
 * Holds a list response: a message, a success flag, a total count and a payload of caller-chosen
 * type T, all read-only.
 */
package com.belvefen.fhsd.phone.model.train;

/**
 * 商品列表、在线学习列表接口的返回（由 ReflectUtil 按字段名填充）
 */
public class Train_Model<T> {

	private String msg;//提示信息
	private boolean success;//是否成功
	private int totalCount;//总条数
	private T data;//列表

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public T getData() {
		return data;
	}
}
