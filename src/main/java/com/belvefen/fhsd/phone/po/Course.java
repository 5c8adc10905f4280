/*
 * Maps one course to a table row through ORMLite annotations, with courseId as the primary key and
 * every other annotated field stored as its own column. Most columns start as empty strings, so a
 * freshly built object saves text rather than null. Getters and setters only read and assign, with
 * no validation or conversion.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With no table name given, ORMLite derives the table name from the class and each column name
 * from its field name, so renaming a field or the class changes the schema an existing database
 * expects.
 */
@DatabaseTable
public class Course extends Entry {
	@DatabaseField
	private String resourceID = "";// 课程id
	@DatabaseField
	private String resourceName = "";// 课程名称
	@DatabaseField
	private String photoURL_FM = "";// 课程封面图
	@DatabaseField
	private String photoURL_TJ = "";// 课程主题图
	@DatabaseField
	private String photoURL_SD = "";// 课程日程表部分的小图
	/**
	 * The duration is stored as text, so its unit and format are whatever the caller writes;
	 * nothing here parses it.
	 */
	@DatabaseField
	private String studyTime = "";// 课程时长
	@DatabaseField
	private String courseType = "";// 课程分类
	@DatabaseField
	private String resourceCategoryCode = "";// 课程编号
	@DatabaseField
	private String type = "";// 来源的类型
	@DatabaseField
	private String degree = "";// 学位
	@DatabaseField
	private String teacherBrief = "";// 老师介绍

	@DatabaseField
	private String video_URL = "";// 视频URL
	@DatabaseField
	private String audio_URL = "";// 音频URL
	/**
	 * Unlike the other columns this one has no initializer, so getTeachers returns null for a
	 * course whose teachers were never set.
	 */
	@DatabaseField
	private String teachers;// 教师
	
	
	/**
	 * Only courseId identifies a row, so two objects with the same courseId but different
	 * resourceID values map to the same row when saved or looked up by id.
	 */
	@DatabaseField(id = true)
	private String courseId = "";
	@DatabaseField
	private String orderTime = "";

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getVideo_URL() {
		return video_URL;
	}

	public void setVideo_URL(String video_URL) {
		this.video_URL = video_URL;
	}

	public String getAudio_URL() {
		return audio_URL;
	}

	public void setAudio_URL(String audio_URL) {
		this.audio_URL = audio_URL;
	}

	public String getTeacherBrief() {
		return teacherBrief;
	}

	public void setTeacherBrief(String teacherBrief) {
		this.teacherBrief = teacherBrief;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getPhotoURL_SD() {
		return photoURL_SD;
	}

	public void setPhotoURL_SD(String photoURL_SD) {
		this.photoURL_SD = photoURL_SD;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResourceCategoryCode() {
		return resourceCategoryCode;
	}

	public void setResourceCategoryCode(String resourceCategoryCode) {
		this.resourceCategoryCode = resourceCategoryCode;
	}

	public String getTeachers() {
		return teachers;
	}

	public void setTeachers(String teachers) {
		this.teachers = teachers;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getPhotoURL_FM() {
		return photoURL_FM;
	}

	public void setPhotoURL_FM(String photoURL_FM) {
		this.photoURL_FM = photoURL_FM;
	}

	public String getPhotoURL_TJ() {
		return photoURL_TJ;
	}

	public void setPhotoURL_TJ(String photoURL_TJ) {
		this.photoURL_TJ = photoURL_TJ;
	}

	public String getStudyTime() {
		return studyTime;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

}
