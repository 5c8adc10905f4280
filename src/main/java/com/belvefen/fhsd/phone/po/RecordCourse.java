/*
 * Stores a playback record as an ORMLite row, with the course name, speaker, breakpoint, exit
 * time, user and class id, all as strings that default to empty. It does not extend Entry, unlike
 * the other annotated classes beside it. resourceID is the primary key, so the table keeps at most
 * one record per resource, and a later save for the same resource, even under another userId or
 * courseId, targets that same row.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**播放记录 
 * 
 * 
 * courseName        课程名字
 * speaker	         课程演讲人
 * courseId			   课程ID
 * timeType	         播放时间记录  
 * coursePlayBreakpointRecord  退出视频记录时间
 * resourceID         临时作业课程ID
 * userId			    用户ID
 * exitTimeStr		 退出视频时间
 */
@DatabaseTable
public class RecordCourse {
	
	@DatabaseField
	private String courseName="";
	@DatabaseField
	private String speaker="";
	
	@DatabaseField
	private String courseId="";
	@DatabaseField
	private String timeType="";
	/**
	 * The breakpoint and the exit time are both plain text, so any use of them as positions or
	 * times depends on callers agreeing on a format; nothing here converts them.
	 */
	@DatabaseField
	private String coursePlayBreakpointRecord="";
	@DatabaseField(id = true)
	private String resourceID="";
	@DatabaseField
	private String userId ="";
	
	@DatabaseField
	private String exitTimeStr="";
	
	//courseType            课程类型  f.录播课，l.录播课，lx.直播课
	@DatabaseField
	private String courseType="";
	@DatabaseField
	private String type="";
	
	//临时预留字段
	@DatabaseField
	private String ReserveOne="";
	/**
	 * Capitalized field names become capitalized column names, and the setters assign the fields
	 * directly because the parameter names differ from them only in case.
	 */
	@DatabaseField
	private String ReserveTwo="";
	//是否传班级ID：1：传0:不传
	@DatabaseField
	private String courseReleaseType="";
	/**
	 * Holds the class id that courseReleaseType says whether to send; the two are independent
	 * columns, so nothing here keeps BanJiId empty when that flag is off.
	 */
	@DatabaseField
	private String BanJiId="";
	
	public String getBanJiId() {
		return BanJiId;
	}
	public void setBanJiId(String banJiId) {
		BanJiId = banJiId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCourseReleaseType() {
		return courseReleaseType;
	}
	public void setCourseReleaseType(String courseReleaseType) {
		this.courseReleaseType = courseReleaseType;
	}
	public String getReserveOne() {
		return ReserveOne;
	}
	public void setReserveOne(String reserveOne) {
		ReserveOne = reserveOne;
	}
	public String getReserveTwo() {
		return ReserveTwo;
	}
	public void setReserveTwo(String reserveTwo) {
		ReserveTwo = reserveTwo;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getExitTimeStr() {
		return exitTimeStr;
	}
	public void setExitTimeStr(String exitTimeStr) {
		this.exitTimeStr = exitTimeStr;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getResourceID() {
		return resourceID;
	}
	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getTimeType() {
		return timeType;
	}
	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}
	public String getCoursePlayBreakpointRecord() {
		return coursePlayBreakpointRecord;
	}
	public void setCoursePlayBreakpointRecord(String coursePlayBreakpointRecord) {
		this.coursePlayBreakpointRecord = coursePlayBreakpointRecord;
	}
	
	
	
	
	
	
}
