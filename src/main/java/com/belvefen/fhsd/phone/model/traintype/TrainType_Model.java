/*
 * Wraps a data payload of caller-chosen type T.
 */
package com.belvefen.fhsd.phone.model.traintype;

/**
 * 培训分类接口的返回：data 为分类列表（由 ReflectUtil 按字段名填充）
 */
public class TrainType_Model<T> {

	private T data;//分类列表

	public T getData() {
		return data;
	}
}
