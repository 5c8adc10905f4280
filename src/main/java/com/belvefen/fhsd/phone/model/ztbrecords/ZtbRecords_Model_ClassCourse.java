/*
 * Read-only holder for one recorded course in a class.
 */
package com.belvefen.fhsd.phone.model.ztbrecords;

/**
 * 专题班学习记录的课程
 */
public class ZtbRecords_Model_ClassCourse {

	private String courseId;//课程ID
	private String courseName;//课程名称
	private String teacherName;//主讲人
	/**
	 * This breakpoint is an int, while ZTBLearningCourse stores its breakpoint as a String, so the
	 * value must be converted when copied.
	 */
	private int breakPoint;//播放断点（毫秒）

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public int getBreakPoint() {
		return breakPoint;
	}
}
