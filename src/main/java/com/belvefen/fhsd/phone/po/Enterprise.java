/*
 * Plain holder for an enterprise's identity, trade, phone number, training count and certificate
 * list, with no persistence annotations, unlike the table classes beside it.
 */
package com.belvefen.fhsd.phone.po;

import java.util.List;

public class Enterprise {
	private String enterpriseId;	//企业ID
	private String enterpriseName;	//企业名称
	private String belongTrade;		//所属行业
	private String telephone;		//联系电话
	
	/**
	 * The training count is a string, so it must be parsed before it is compared or added to.
	 */
	private String trainingCount;					//作为学员办的班级个数
	/**
	 * The list is kept by reference: the setter stores the caller's list and the getter hands that
	 * same list back, so a change made through either side shows on the other; it is null until
	 * set.
	 */
	private List<EnterpriseCertificate> userCertList;	//用户证书列表
	
	public String getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getBelongTrade() {
		return belongTrade;
	}
	public void setBelongTrade(String belongTrade) {
		this.belongTrade = belongTrade;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getTrainingCount() {
		return trainingCount;
	}
	public void setTrainingCount(String trainingCount) {
		this.trainingCount = trainingCount;
	}
	public List<EnterpriseCertificate> getUserCertList() {
		return userCertList;
	}
	public void setUserCertList(List<EnterpriseCertificate> userCertList) {
		this.userCertList = userCertList;
	}
}
