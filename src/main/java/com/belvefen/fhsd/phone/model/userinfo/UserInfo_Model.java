/*
 * Holds the user info response: a message, a success flag and a result of caller-chosen type T,
 * with no setters.
 */
package com.belvefen.fhsd.phone.model.userinfo;

/**
 * 用户信息接口的返回（由 ReflectUtil 按字段名填充）
 */
public class UserInfo_Model<T> {

	private String msg;//提示信息
	private boolean success;//是否成功
	private T result;//用户信息

	public String getMsg() {
		return msg;
	}

	public boolean getSuccess() {
		return success;
	}

	public T getResult() {
		return result;
	}
}
