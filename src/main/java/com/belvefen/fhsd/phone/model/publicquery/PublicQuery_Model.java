/*
 * Holds a success flag and a payload of caller-chosen type T, both read-only.
 */
package com.belvefen.fhsd.phone.model.publicquery;

/**
 * 公共查询接口的返回（由 ReflectUtil 按字段名填充）
 */
public class PublicQuery_Model<T> {

	private boolean success;//是否成功
	private T data;//企业列表

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}
}
