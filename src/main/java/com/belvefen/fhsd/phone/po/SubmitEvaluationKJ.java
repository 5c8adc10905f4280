/*
 * Holds one evaluation submission as an ORMLite row, where the plural fields pack several items
 * into single strings that the class comment pairs up by position, such as assessCodes with
 * starRatingValues.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**evaluationKJ提交的时候对应的父类
 * 
  <resourceId/><resourceAssessmentIds/>(可变参数，传一游标)<assessCodes/><assessNames/><starRatingValues/>(可变参数,与assessCodes 游标,同步)<userID/> <resourceType/>(评估的对象类型：f：面授，l：录播，lx：讲习所)

 */
@DatabaseTable
public class SubmitEvaluationKJ extends Entry {
	@DatabaseField
	private String resourceId = "";
	@DatabaseField
	private String resourceAssessmentIds = "";
	/**
	 * The primary key is the packed assessCodes string, not resourceId or userID, so two
	 * submissions with an identical code string share one row even for different users or
	 * resources.
	 */
	@DatabaseField(id = true)
	private String assessCodes = "";
	@DatabaseField
	private String assessNames = "";
	/**
	 * Nothing here splits or counts the packed values, so keeping the codes, names and ratings
	 * aligned item for item is up to the code that builds them.
	 */
	@DatabaseField
	private String starRatingValues = "";
	@DatabaseField
	private String userID = "";
	@DatabaseField
	private String resourceType = "";//评估的对象类型：f：面授，l：录播，lx：讲习所
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getResourceAssessmentIds() {
		return resourceAssessmentIds;
	}
	public void setResourceAssessmentIds(String resourceAssessmentIds) {
		this.resourceAssessmentIds = resourceAssessmentIds;
	}
	public String getAssessCodes() {
		return assessCodes;
	}
	public void setAssessCodes(String assessCodes) {
		this.assessCodes = assessCodes;
	}
	public String getAssessNames() {
		return assessNames;
	}
	public void setAssessNames(String assessNames) {
		this.assessNames = assessNames;
	}
	public String getStarRatingValues() {
		return starRatingValues;
	}
	public void setStarRatingValues(String starRatingValues) {
		this.starRatingValues = starRatingValues;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	
}
