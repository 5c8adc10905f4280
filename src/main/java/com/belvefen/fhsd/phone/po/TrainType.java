/*
 * Stores a training category as an ORMLite row keyed by categoryID, with plain getters and
 * setters. All five columns are Strings, so sorting by orderNum is by text: "10" comes before "9".
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 培训类别
 */
@DatabaseTable
public class TrainType {
	
	/**
	 * As the id column, categoryID makes createOrUpdate overwrite any saved row with the same
	 * value.
	 */
	@DatabaseField(id=true)
	private String categoryID;
	@DatabaseField
	private String entityID;
	@DatabaseField
	private String parentID;
	@DatabaseField
	private String orderNum;
	@DatabaseField
	private String categoryName;
	
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getEntityID() {
		return entityID;
	}
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	
	
}
