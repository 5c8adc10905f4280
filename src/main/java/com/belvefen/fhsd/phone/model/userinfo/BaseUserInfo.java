/*
 * Read-only holder for a user's basic profile as received: IDs, name, password, sex code and
 * photo.
 */
package com.belvefen.fhsd.phone.model.userinfo;

/**
 * 用户基本信息
 */
public class BaseUserInfo {

	private String userId;//用户ID
	private String userName;//姓名
	private String loginID;//登录名
	private String password;//密码
	/**
	 * This field holds a code rather than display text, so callers must map it before showing it.
	 */
	private String sexCode;//性别编码
	private String headerPhoto;//头像

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLoginID() {
		return loginID;
	}

	public String getPassword() {
		return password;
	}

	public String getSexCode() {
		return sexCode;
	}

	public String getHeaderPhoto() {
		return headerPhoto;
	}
}
