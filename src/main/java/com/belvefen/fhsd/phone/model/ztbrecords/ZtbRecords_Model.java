/*
 * Holds a success flag and a data payload of caller-chosen type T.
 */
package com.belvefen.fhsd.phone.model.ztbrecords;

/**
 * 专题班学习记录接口的返回（由 ReflectUtil 按字段名填充）
 */
public class ZtbRecords_Model<T> {

	private boolean success;//是否成功
	private T data;//班级列表

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}
}
