/*
 * Describes one area node with its ID, name, code, parent ID and sort number. Its child areas have
 * the same type, so a tree of any depth can be walked down from a root list.
 */
package com.belvefen.fhsd.phone.model.general;

import java.util.List;

/**
 * 地区
 */
public class City_List_Item {

	private String deptID;//地区ID
	private String deptName;//地区名称
	private String deptCode;//地区编码
	private String parentID;//上级ID
	private int orderNum;//排序号
	private List<City_List_Item> childAreaList;//下级地区

	public String getDeptID() {
		return deptID;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public String getParentID() {
		return parentID;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public List<City_List_Item> getChildAreaList() {
		return childAreaList;
	}
}
