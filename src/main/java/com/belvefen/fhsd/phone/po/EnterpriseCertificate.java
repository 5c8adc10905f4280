/*
 * Plain mutable holder for one certificate under an enterprise: the holder name, the training name
 * and the validity text. All three are strings with null defaults, and the class carries no
 * OrmLite annotations, so it is not stored in a table.
 */
package com.belvefen.fhsd.phone.po;

/**
 * 企业下的人员证书
 */
public class EnterpriseCertificate {

	private String name;//持证人
	private String trainName;//培训名称
	private String periodOfValidity;//有效期

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public String getPeriodOfValidity() {
		return periodOfValidity;
	}

	public void setPeriodOfValidity(String periodOfValidity) {
		this.periodOfValidity = periodOfValidity;
	}
}
