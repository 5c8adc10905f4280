/*
 * Stores one class from the study records under a composite key built by the caller.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 专题班学习记录：班级
 */
@DatabaseTable
public class ZTBLearningClass {

	@DatabaseField(id = true)
	private String id = "";//classId + studentId
	@DatabaseField
	private String classId = "";//班级ID
	@DatabaseField
	private String className = "";//班级名称
	@DatabaseField
	private String studentId = "";//学员ID

	/**
	 * The caller builds this key by concatenating classId and studentId, so "c1" and "s9" give
	 * "c1s9". The same class is therefore stored once for each student.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
