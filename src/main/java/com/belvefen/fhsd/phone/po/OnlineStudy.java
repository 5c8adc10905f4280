/*
 * Serializable holder for one online study class: its dates, area, field, category, certificate,
 * hint, integer progress, cover image and resource ID. It is filled through setters, and most
 * values are read back through getters.
 */
package com.belvefen.fhsd.phone.po;

import java.io.Serializable;

/**
 * 在线学习的班级
 */
public class OnlineStudy implements Serializable {

	/**
	 * A fixed version ID keeps serialized instances readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String classId;//班级ID
	private String className;//班级名称
	/**
	 * The class type has a setter but no getter, so it is read only where the object is
	 * serialized.
	 */
	private String classType;//班级类型
	private String beginDate;//开班时间
	private String endDate;//结班时间
	private String area;//地区
	private String industries;//领域
	private String categoryName;//分类
	private String description;//描述
	/**
	 * The certificate ID has a setter only; the certificate name is the readable counterpart.
	 */
	private String certificateID;//证书ID
	private String certificateName;//证书名称
	private String hint;//提示
	/**
	 * A whole-number percentage, so 75 means three quarters done. An unset value reads as 0.
	 */
	private int learningProgressShow;//学习进度（百分数）
	private String coverImageUrl;//封面
	private String resourceID;//资源ID

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIndustries() {
		return industries;
	}

	public void setIndustries(String industries) {
		this.industries = industries;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCertificateID(String certificateID) {
		this.certificateID = certificateID;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getLearningProgressShow() {
		return learningProgressShow;
	}

	public void setLearningProgressShow(int learningProgressShow) {
		this.learningProgressShow = learningProgressShow;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}
}
