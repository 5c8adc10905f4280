/*
 * Holds three string flags for a user's extended status, each read and written only through a
 * plain getter and setter that store any value unchecked.
 */
package com.belvefen.fhsd.phone.model.userinfo;

public class ExtUserInfo {
	private String isInfoFinish;	//用户信息是否完善(0:不完善,1:完善)
									// 2:上传从服务器下载的用户信息
	private String isTeacher;	//是否是老师
	private String isAdmin;		//是否管理员

	public String getIsInfoFinish() {
		return isInfoFinish;
	}
	public void setIsInfoFinish(String isInfoFinish) {
		this.isInfoFinish = isInfoFinish;
	}
	public String getIsTeacher() {
		return isTeacher;
	}
	public void setIsTeacher(String isTeacher) {
		this.isTeacher = isTeacher;
	}
	public String getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
}
