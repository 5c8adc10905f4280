/*
 * Plain mutable holder for one course in a goods item or class. Every value is a string except the
 * integer play breakpoint.
 */
package com.belvefen.fhsd.phone.po;

/**
 * 商品或班级下的一门课程
 */
public class GoodsInfoCourse {

	private String courseID;//课程ID
	private String courseName;//课程名称
	private String courseType;//课程类型
	private String courseTime;//课程时长
	/**
	 * All the teacher names sit in one string separated by spaces, so "A B" splits into two names.
	 * The field has a setter only.
	 */
	private String contributorNameList;//讲师名字，空格分隔
	private String studyScore;//学分
	private String resourceID;//资源ID
	/**
	 * The progress is text even though it is a number, so it must be parsed before any comparison.
	 */
	private String courseAppraisePrecent;//学习进度
	/**
	 * This is an int that defaults to 0 when never set, unlike the String breakpoint stored in
	 * ZTBLearningCourse.
	 */
	private int playPoint;//播放断点

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public void setContributorNameList(String contributorNameList) {
		this.contributorNameList = contributorNameList;
	}

	public String getStudyScore() {
		return studyScore;
	}

	public void setStudyScore(String studyScore) {
		this.studyScore = studyScore;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getCourseAppraisePrecent() {
		return courseAppraisePrecent;
	}

	public void setCourseAppraisePrecent(String courseAppraisePrecent) {
		this.courseAppraisePrecent = courseAppraisePrecent;
	}

	public int getPlayPoint() {
		return playPoint;
	}

	public void setPlayPoint(int playPoint) {
		this.playPoint = playPoint;
	}
}
