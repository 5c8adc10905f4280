/*
 * Read-only holder for one goods list entry. Every value, price and dates included, is kept as the
 * string received, so callers must parse numbers or dates themselves.
 */
package com.belvefen.fhsd.phone.model.train;

/**
 * 商品列表的一项
 */
public class Goods_List_Item {

	private String commodityId;//商品ID
	private String commodityName;//商品名称
	private String commodityArea;//地区编号
	private String commodityAreaName;//地区名称
	/**
	 * The matching field in Goods is named domain, so this value has to be copied across by hand
	 * rather than matched by field name.
	 */
	private String commodityDomain;//领域
	private String imageCode;//封面图片
	private String beginDateStr;//开始时间
	private String endDateStr;//结束时间
	private String categoryName;//培训分类
	private String price;//价格
	private String description;//描述

	public String getCommodityId() {
		return commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getCommodityArea() {
		return commodityArea;
	}

	public String getCommodityAreaName() {
		return commodityAreaName;
	}

	public String getCommodityDomain() {
		return commodityDomain;
	}

	public String getImageCode() {
		return imageCode;
	}

	public String getBeginDateStr() {
		return beginDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
