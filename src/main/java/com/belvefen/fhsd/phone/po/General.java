/*
 * Stores areas, years and fields in one table, told apart by parentID as the class comment
 * explains. Rows get a database-generated id, so saving the same entry twice adds two rows.
 */
package com.belvefen.fhsd.phone.po;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通用信息：地区、年份、领域。parentID "1" 为一级地区，一级地区下的地区以其 deptID 为 parentID；"2" 为年份，"3" 为领域
 */
@DatabaseTable
public class General implements Serializable {

	/**
	 * OrmLite fills this id on insert, and there is no accessor for it. Callers select rows by
	 * column instead, for example DbHelper.queryForAll(General.class, "parentID", "2") to get
	 * years.
	 */
	@DatabaseField(generatedId = true)
	private int id;//行号，由数据库生成
	@DatabaseField
	private String deptID = "";//编号
	@DatabaseField
	private String deptName = "";//名称
	@DatabaseField
	private String deptCode = "";//编码
	@DatabaseField
	private String parentID = "";//上级编号或类别
	@DatabaseField
	private int orderNum;//排序号

	public String getDeptID() {
		return deptID;
	}

	public void setDeptID(String deptID) {
		this.deptID = deptID;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
