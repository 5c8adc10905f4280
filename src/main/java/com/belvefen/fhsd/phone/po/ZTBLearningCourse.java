/*
 * Stores one course of a study-record class with its name, speaker, play breakpoint, resource and
 * user, under a composite key built by the caller.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 专题班学习记录：课程
 */
@DatabaseTable
public class ZTBLearningCourse {

	@DatabaseField(id = true)
	private String id = "";//classId + courseId
	@DatabaseField
	private String classId = "";//班级ID
	@DatabaseField
	private String courseId = "";//课程ID
	@DatabaseField
	private String courseName = "";//课程名称
	@DatabaseField
	private String speaker = "";//主讲人
	@DatabaseField
	private String playBreakpoint = "";//播放断点（毫秒）
	@DatabaseField
	private String resourceID = "";//资源ID
	@DatabaseField
	private String userId = "";//用户ID

	/**
	 * The key is classId plus courseId, so "c1" and "k2" give "c1k2". userId is not part of it, so
	 * saving the same class and course for another user replaces the row.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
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

	/**
	 * The breakpoint is a String of milliseconds; parse it to a number before seeking, so "120000"
	 * is two minutes.
	 */
	public String getPlayBreakpoint() {
		return playBreakpoint;
	}

	public void setPlayBreakpoint(String playBreakpoint) {
		this.playBreakpoint = playBreakpoint;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
