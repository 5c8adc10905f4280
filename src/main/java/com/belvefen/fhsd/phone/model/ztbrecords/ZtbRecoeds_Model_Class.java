/*
 * Read-only holder for one class in the study record response. It carries the class ID, the class
 * name and the courses recorded under the class.
 */
package com.belvefen.fhsd.phone.model.ztbrecords;

import java.util.List;

/**
 * 专题班学习记录的班级
 */
public class ZtbRecoeds_Model_Class {

	private String classId;//班级ID
	private String className;//班级名称
	private List<ZtbRecords_Model_ClassCourse> userCourseInfo;//班级下的课程

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public List<ZtbRecords_Model_ClassCourse> getUserCourseInfo() {
		return userCourseInfo;
	}
}
