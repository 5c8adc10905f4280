/*
 * Read-only holder for one year or field entry: its ID, display name, code and integer sort
 * number.
 */
package com.belvefen.fhsd.phone.model.general;

/**
 * 年份或领域
 */
public class Year_or_Field_List_Item {

	private String dataID;//ID
	private String dataName;//名称
	private String dataCode;//编码
	private int orderNum;//排序号

	public String getDataID() {
		return dataID;
	}

	public String getDataName() {
		return dataName;
	}

	public String getDataCode() {
		return dataCode;
	}

	public int getOrderNum() {
		return orderNum;
	}
}
