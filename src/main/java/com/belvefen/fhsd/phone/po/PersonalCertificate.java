/*
 * Plain mutable holder for one personal certificate: the certificate name, training name, training
 * date and validity description. All four are display strings with null defaults. The class is
 * neither serializable nor OrmLite-mapped, so it exists only in memory.
 */
package com.belvefen.fhsd.phone.po;

/**
 * 个人证书
 */
public class PersonalCertificate {

	private String certificateName;//证书名称
	private String trainingName;//培训名称
	private String trainingDateStr;//培训时间
	private String certificateValidDesc;//有效期描述

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getTrainingName() {
		return trainingName;
	}

	public void setTrainingName(String trainingName) {
		this.trainingName = trainingName;
	}

	public String getTrainingDateStr() {
		return trainingDateStr;
	}

	public void setTrainingDateStr(String trainingDateStr) {
		this.trainingDateStr = trainingDateStr;
	}

	public String getCertificateValidDesc() {
		return certificateValidDesc;
	}

	public void setCertificateValidDesc(String certificateValidDesc) {
		this.certificateValidDesc = certificateValidDesc;
	}
}
