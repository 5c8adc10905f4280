/*
 * Plain serializable holder for one training goods item, filled through setters, with every value
 * stored as a string. Price and dates are strings too. The class is not OrmLite-mapped, so it
 * lives in memory or travels in serialized form.
 */
package com.belvefen.fhsd.phone.po;

import java.io.Serializable;

/**
 * 培训商品
 */
public class Goods implements Serializable {

	/**
	 * A fixed version ID keeps serialized instances readable as long as the fields stay
	 * compatible; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String commodityId;//商品ID
	private String commodityName;//商品名称
	/**
	 * The area number has a setter but no getter here, so it is read only where the object is
	 * serialized.
	 */
	private String commodityArea;//地区编号
	private String commodityAreaName;//地区名称
	/**
	 * This field is named domain, while Goods_List_Item names the same value commodityDomain, so
	 * it has to be mapped by hand.
	 */
	private String domain;//领域
	private String imageCode;//封面图片
	private String beginDateStr;//开始时间
	private String endDateStr;//结束时间
	private String categoryName;//培训分类
	/**
	 * The price is stored as text, so any arithmetic or numeric formatting needs parsing first.
	 */
	private String price;//价格
	private String description;//描述
	/**
	 * The certificate ID has a setter but no getter, so only the certificate name can be read back
	 * through accessors.
	 */
	private String certificateID;//证书ID
	private String certificateName;//证书名称

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public void setCommodityArea(String commodityArea) {
		this.commodityArea = commodityArea;
	}

	public String getCommodityAreaName() {
		return commodityAreaName;
	}

	public void setCommodityAreaName(String commodityAreaName) {
		this.commodityAreaName = commodityAreaName;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getImageCode() {
		return imageCode;
	}

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}

	public String getBeginDateStr() {
		return beginDateStr;
	}

	public void setBeginDateStr(String beginDateStr) {
		this.beginDateStr = beginDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
}
