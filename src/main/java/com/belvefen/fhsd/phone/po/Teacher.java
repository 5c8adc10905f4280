/*
 * Stores one lecturer as an ORMLite row keyed by courseLecturerID, with name, introduction, star
 * rating, degree and a single couresId, all as strings that default to empty.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**教师信息
 * 
 *  courseLecturer="" 课程老师
	courseLecturerID =""老师ID
	lecturerIntro=""老师介绍
	starratingValue="";星级评价
	degree=""
 *
 *
 */
@DatabaseTable
public class Teacher extends Entry {
	
	@DatabaseField
	private String courseLecturer="";//课程老师
	
	@DatabaseField(id=true)
	private String courseLecturerID ="";//老师ID
	@DatabaseField
	private String lecturerIntro="";//老师介绍
	
	/**
	 * The rating is text, so any averaging or sorting by it needs parsing first.
	 */
	@DatabaseField
	private String starratingValue="";//星级评价
	
	@DatabaseField
	private String degree="";//课程老师学位
	/**
	 * With the lecturer id as the only key, each row holds just one couresId, so saving the same
	 * lecturer for a second course targets the same row and leaves room for only one course id per
	 * lecturer.
	 */
	@DatabaseField
	private String couresId="";//课程ID
	public String getCouresId() {
		return couresId;
	}
	public void setCouresId(String couresId) {
		this.couresId = couresId;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getCourseLecturer() {
		return courseLecturer;
	}
	public void setCourseLecturer(String courseLecturer) {
		this.courseLecturer = courseLecturer;
	}
	public String getCourseLecturerID() {
		return courseLecturerID;
	}
	public void setCourseLecturerID(String courseLecturerID) {
		this.courseLecturerID = courseLecturerID;
	}
	public String getLecturerIntro() {
		return lecturerIntro;
	}
	public void setLecturerIntro(String lecturerIntro) {
		this.lecturerIntro = lecturerIntro;
	}
	public String getStarratingValue() {
		return starratingValue;
	}
	public void setStarratingValue(String starratingValue) {
		this.starratingValue = starratingValue;
	}
	
	
}
