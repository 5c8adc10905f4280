/*
 * Read-only holder for one training category.
 */
package com.belvefen.fhsd.phone.model.traintype;

/**
 * 培训分类
 */
public class TrainType_List_Item {

	private String categoryID;//分类ID
	private String categoryName;//分类名称
	/**
	 * The sort number is a String here, unlike the int orderNum of other list items, so it must be
	 * parsed before numeric ordering.
	 */
	private String orderNum;//排序号

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getOrderNum() {
		return orderNum;
	}
}
