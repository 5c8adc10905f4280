/*
 * Wraps a single result payload of caller-chosen type T.
 */
package com.belvefen.fhsd.phone.model.traininfo;

/**
 * 商品详情、班级课程接口的返回（由 ReflectUtil 按字段名填充）
 */
public class TrainInfo_Model<T> {

	private T result;//返回结果

	public T getResult() {
		return result;
	}
}
