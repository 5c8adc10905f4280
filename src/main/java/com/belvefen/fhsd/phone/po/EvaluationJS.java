/*
 * Maps a table of teacher evaluation items; code can only read these rows, since the class has
 * getters but no setters.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 讲师评价项
 */
@DatabaseTable
public class EvaluationJS {

	/**
	 * The teacher ID is the primary key, so each teacher has at most one item row. A second option
	 * for the same teacher replaces the first under create-or-update.
	 */
	@DatabaseField(id = true)
	private String teacherID = "";//讲师ID
	@DatabaseField
	private String teacherName = "";//讲师姓名
	@DatabaseField
	private String optionCode = "";//评价项编码
	@DatabaseField
	private String optionName = "";//评价项名称
	@DatabaseField
	private String avgEvaluation = "";//平均评分

	public String getTeacherID() {
		return teacherID;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getOptionCode() {
		return optionCode;
	}

	public String getOptionName() {
		return optionName;
	}

	public String getAvgEvaluation() {
		return avgEvaluation;
	}
}
