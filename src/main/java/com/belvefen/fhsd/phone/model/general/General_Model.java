/*
 * Wraps a single result payload whose type T the caller chooses.
 */
package com.belvefen.fhsd.phone.model.general;

/**
 * 通用信息接口的返回：result 为地区、年份、领域列表（由 ReflectUtil 按字段名填充）
 */
public class General_Model<T> {

	private T result;//返回结果

	public T getResult() {
		return result;
	}
}
