/*
 * Bundles a user's base record, extended flags, area and certificate and class figures into one
 * result object; setters keep the references they are given, so the nested objects are shared with
 * the caller, not copied.
 */
package com.belvefen.fhsd.phone.model.userinfo;

public class UserInfo_Model_Result {
	private BaseUserInfo baseUser;		// 基本信息
	private ExtUserInfo extUser;		// 扩展信息

	private String areaName;			// 地区名称
	private String areaCode;			// 地区编码
	
	/**
	 * Certificate and training-class figures are kept as strings, so callers parse them before any
	 * arithmetic, and both stay null until set.
	 */
	private String certificateNum;
	private String traningClassNum;
	
	public BaseUserInfo getBaseUser() {
		return baseUser;
	}
	public void setBaseUser(BaseUserInfo baseUser) {
		this.baseUser = baseUser;
	}
	public ExtUserInfo getExtUser() {
		return extUser;
	}
	public void setExtUser(ExtUserInfo extUser) {
		this.extUser = extUser;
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
	public String getCertificateNum() {
		return certificateNum;
	}
	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}
	public String getTraningClassNum() {
		return traningClassNum;
	}
	public void setTraningClassNum(String traningClassNum) {
		this.traningClassNum = traningClassNum;
	}
}
