/*
 * Stores teacher ratings, one row per teacher ID, together with course, user, star rating, option
 * and list position. Most fields have setters only, so code writes these rows through setters and
 * reads back only the teacher IDs and the rating.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 讲师评价提交记录，每位讲师一行
 */
@DatabaseTable
public class SubmitEvaluationJS {

	@DatabaseField(id = true)
	private String teacherIDs = "";//讲师ID
	@DatabaseField
	private String courseID = "";//课程ID
	@DatabaseField
	private String userId = "";//用户ID
	/**
	 * The star rating is stored as text and must be parsed to get a number.
	 */
	@DatabaseField
	private String starRatingValues = "";//星级评分
	@DatabaseField
	private String optionCode = "";//评价项编码
	@DatabaseField
	private String optionName = "";//评价项名称
	@DatabaseField
	private String sourceId = "";//列表位置

	public String getTeacherIDs() {
		return teacherIDs;
	}

	public void setTeacherIDs(String teacherIDs) {
		this.teacherIDs = teacherIDs;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStarRatingValues() {
		return starRatingValues;
	}

	public void setStarRatingValues(String starRatingValues) {
		this.starRatingValues = starRatingValues;
	}

	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
