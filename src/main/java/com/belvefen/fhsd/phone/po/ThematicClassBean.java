/*
 * Holds one class record as an ORMLite row, with uuid as the primary key. The getters and setters
 * only read and write the fields, with no checks or conversion. Dates and times are plain strings,
 * so their format is whatever the code that fills them uses. Counts and states use Integer, so
 * they stay null until set.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With no table name given, ORMLite derives the table name from the class.
 */
@DatabaseTable
public class ThematicClassBean {

	/**
	 * As the id column, uuid decides row identity: ORMLite's createOrUpdate and queryForId match
	 * rows by it, so two beans with the same uuid end up as one row.
	 */
	@DatabaseField(id=true)
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * The flag is stored as text, not a boolean, so callers must compare it as a string.
	 */
	@DatabaseField
	private String isVirtualClass;//是否是虚拟班级

	public String getIsVirtualClass() {
		return isVirtualClass;
	}

	public void setIsVirtualClass(String isVirtualClass) {
		this.isVirtualClass = isVirtualClass;
	}

	@DatabaseField
	private String searchClassState;

	public String getSearchClassState() {
		return searchClassState;
	}

	public void setSearchClassState(String searchClassState) {
		this.searchClassState = searchClassState;
	}

	/**
	 * classId is an ordinary column, not the key, so the schema does not keep it unique.
	 */
	@DatabaseField
	private String classId;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * 班級名稱
	 */
	@DatabaseField
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 班级已报名人数
	 */
	@DatabaseField
	private Integer classUserNum;

	/**
	 * The getter may return null, and unboxing that null into an int throws a
	 * NullPointerException.
	 */
	public Integer getClassUserNum() {
		return classUserNum;
	}

	public void setClassUserNum(Integer classUserNum) {
		this.classUserNum = classUserNum;
	}

	/**
	 * 班级开始时间
	 */
	@DatabaseField
	private String beginDate;

	/**
	 * Because the date is text, sorting or comparing by this column follows character order, which
	 * matches time order only if every value uses the same fixed-width format.
	 */
	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * 班级结束时间
	 */
	@DatabaseField
	private String endDate;

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * 班级报名开始时间
	 */
	@DatabaseField
	private String enterBeginTime;

	public String getEnterBeginTime() {
		return enterBeginTime;
	}

	public void setEnterBeginTime(String enterBeginTime) {
		this.enterBeginTime = enterBeginTime;
	}

	/**
	 * 班级报名结束时间
	 */
	@DatabaseField
	private String enterEndTime;

	public String getEnterEndTime() {
		return enterEndTime;
	}

	public void setEnterEndTime(String enterEndTime) {
		this.enterEndTime = enterEndTime;
	}

	/**
	 * 主办单位
	 */
	@DatabaseField
	private String organizerName;

	public String getOrganizerName() {
		return organizerName;
	}

	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}

	/**
	 * 承办单位
	 */
	@DatabaseField
	private String undertakeUnitName;

	public String getUndertakeUnitName() {
		return undertakeUnitName;
	}

	public void setUndertakeUnitName(String undertakeUnitName) {
		this.undertakeUnitName = undertakeUnitName;
	}

	/**
	 * 培訓地點
	 */
	@DatabaseField
	private String trainingAddress;

	public String getTrainingAddress() {
		return trainingAddress;
	}

	public void setTrainingAddress(String trainingAddress) {
		this.trainingAddress = trainingAddress;
	}

	/**
	 * 班級描述
	 */
	@DatabaseField
	private String classDescription;

	public String getClassDescription() {
		return classDescription;
	}

	public void setClassDescription(String classDescription) {
		this.classDescription = classDescription;
	}

	/**
	 * 发布状态
	 */
	@DatabaseField
	private Integer publishState;

	/**
	 * Like the other state columns, publishState is a nullable Integer; an unset value reads back
	 * as null, not 0.
	 */
	public Integer getPublishState() {
		return publishState;
	}

	public void setPublishState(Integer publishState) {
		this.publishState = publishState;
	}

	/**
	 * 开课状态
	 */
	@DatabaseField
	private Integer openState;

	public Integer getOpenState() {
		return openState;
	}

	public void setOpenState(Integer openState) {
		this.openState = openState;
	}

	/**
	 * 结业状态
	 */
	@DatabaseField
	private Integer endState;

	public Integer getEndState() {
		return endState;
	}

	public void setEndState(Integer endState) {
		this.endState = endState;
	}

	@DatabaseField
	private Integer activeState;

	public Integer getActiveState() {
		return activeState;
	}

	public void setActiveState(Integer activeState) {
		this.activeState = activeState;
	}

	/**
	 * 已报名
	 */
	@DatabaseField
	private String reportedNum;

	/**
	 * reportedNum is a String while classUserNum is an Integer, so the two cannot be compared
	 * without parsing.
	 */
	public String getReportedNum() {
		return reportedNum;
	}

	public void setReportedNum(String reportedNum) {
		this.reportedNum = reportedNum;
	}

	/**
	 * 是否为线上班级
	 */
	@DatabaseField
	private Integer onLineOrNo;

	public Integer getOnLineOrNo() {
		return onLineOrNo;
	}

	public void setOnLineOrNo(Integer onLineOrNo) {
		this.onLineOrNo = onLineOrNo;
	}

	/**
	 * 用户id
	 */
	@DatabaseField
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * auditingState is another nullable Integer column, and returnMessage beside it is free text;
	 * neither is checked against the other here.
	 */
	@DatabaseField
	private Integer auditingState;

	public Integer getAuditingState() {
		return auditingState;
	}

	public void setAuditingState(Integer auditingState) {
		this.auditingState = auditingState;
	}

	@DatabaseField
	private String returnMessage;

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
}
