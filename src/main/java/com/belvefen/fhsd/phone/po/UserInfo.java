/*
 * Stores the logged-in user's profile, one row per user ID. Each row holds the login name,
 * password, sex code, photo, area, unit, certificate and class counts, completion flag and login
 * message.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户信息
 */
@DatabaseTable
public class UserInfo {

	@DatabaseField(id = true)
	private String userId = "";//用户ID
	@DatabaseField
	private String userName = "";//姓名
	@DatabaseField
	private String loginId = "";//登录名
	/**
	 * The password has a setter but no getter, so it is written to the row and never read back
	 * through accessors.
	 */
	@DatabaseField
	private String password = "";//密码
	@DatabaseField
	private String sex = "";//性别编码
	@DatabaseField
	private String photoURL = "";//头像
	@DatabaseField
	private String areaName = "";//地区名称
	@DatabaseField
	private String areaCode = "";//地区编码
	/**
	 * The unit name also has a setter only.
	 */
	@DatabaseField
	private String depName = "";//单位名称
	/**
	 * Integer fields default to 0, so a row saved before the counts are known reads back 0. A
	 * setter given null still stores null.
	 */
	@DatabaseField
	private Integer certificateNum = 0;//证书数
	@DatabaseField
	private Integer traningClassNum = 0;//培训班数
	/**
	 * The flag is a String, so compare it with "1".equals(...) rather than ==.
	 */
	@DatabaseField
	private String isFinishInfo = "";//信息是否完善（1:完善，2:须去网页完善）
	@DatabaseField
	private String msg = "";//登录返回的提示信息

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public Integer getCertificateNum() {
		return certificateNum;
	}

	public void setCertificateNum(Integer certificateNum) {
		this.certificateNum = certificateNum;
	}

	public Integer getTraningClassNum() {
		return traningClassNum;
	}

	public void setTraningClassNum(Integer traningClassNum) {
		this.traningClassNum = traningClassNum;
	}

	public String getIsFinishInfo() {
		return isFinishInfo;
	}

	public void setIsFinishInfo(String isFinishInfo) {
		this.isFinishInfo = isFinishInfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
