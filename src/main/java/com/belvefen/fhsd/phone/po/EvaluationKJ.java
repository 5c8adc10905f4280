/*
 * Stores one scoring item of a lesson evaluation as an ORMLite row keyed by resourceAssessmentId,
 * with the item's code, name, average score, the user's star rating and the type of object
 * evaluated. Every column is a string with an empty default, so callers must parse scores and
 * ratings before any averaging or comparison.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**课节的评价
 * 
 * <courseId/>(课程ID)
  <resourceAssessmentId/>(系统ResourceAssessmentId),
  <assessCode/>(打分项编码),<assessName/>(打分项名称),<assessDesc/> (打分项描述),
  <assessAvgScore/>(该课程打分均值),<avgStarRatingValue/>(该课程评分均值
 */
@DatabaseTable
public class EvaluationKJ extends Entry {
	@DatabaseField
	private String assessAvgScore = "";//该课程打分均值
	@DatabaseField
	private String assessCode = "";//(打分项编码)
	@DatabaseField
	private String assessName = "";//(打分项名称)
	/**
	 * As the only id field, resourceAssessmentId alone identifies a row, so two items with the
	 * same assessCode but different assessment ids are kept as separate rows.
	 */
	@DatabaseField(id = true)
	private String resourceAssessmentId = "";//系统ResourceAssessmentId
	@DatabaseField
	private String starRatingValue = "";//(用户星级评价)
	@DatabaseField
	private String resourceType = "";//评估的对象类型：f：面授，l：录播，lx：讲习所
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getAssessAvgScore() {
		return assessAvgScore;
	}
	public void setAssessAvgScore(String assessAvgScore) {
		this.assessAvgScore = assessAvgScore;
	}
	public String getAssessCode() {
		return assessCode;
	}
	public void setAssessCode(String assessCode) {
		this.assessCode = assessCode;
	}
	public String getAssessName() {
		return assessName;
	}
	public void setAssessName(String assessName) {
		this.assessName = assessName;
	}
	public String getResourceAssessmentId() {
		return resourceAssessmentId;
	}
	public void setResourceAssessmentId(String resourceAssessmentId) {
		this.resourceAssessmentId = resourceAssessmentId;
	}
	public String getStarRatingValue() {
		return starRatingValue;
	}
	public void setStarRatingValue(String starRatingValue) {
		this.starRatingValue = starRatingValue;
	}
}
