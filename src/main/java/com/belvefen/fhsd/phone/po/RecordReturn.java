/*
 * Stores one study session per row, keyed by its own id. Each row holds the course, student and
 * class IDs, the play position, the session length and the entry and exit times, all as strings.
 */
package com.belvefen.fhsd.phone.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 学习时长记录，待上传服务器
 */
@DatabaseTable
public class RecordReturn {

	@DatabaseField(id = true)
	private String id = "";//记录ID（UUID）
	@DatabaseField
	private String courseID = "";//课程ID
	@DatabaseField
	private String studentID = "";//学员ID
	@DatabaseField
	private String banJiId = "";//班级ID
	/**
	 * The play position is in milliseconds while playLength is in seconds. Divide this value by
	 * 1000 before combining the two, so 90000 becomes 90.
	 */
	@DatabaseField
	private String playTime = "";//播放位置（毫秒）
	@DatabaseField
	private String playLength = "";//本次学习时长（秒）
	/**
	 * Entry and exit times are text, so ordering them or computing a duration requires parsing
	 * first.
	 */
	@DatabaseField
	private String studyBeginTimeStr = "";//进入时间
	@DatabaseField
	private String studyEndTimeStr = "";//退出时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getBanJiId() {
		return banJiId;
	}

	public void setBanJiId(String banJiId) {
		this.banJiId = banJiId;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPlayLength() {
		return playLength;
	}

	public void setPlayLength(String playLength) {
		this.playLength = playLength;
	}

	public String getStudyBeginTimeStr() {
		return studyBeginTimeStr;
	}

	public void setStudyBeginTimeStr(String studyBeginTimeStr) {
		this.studyBeginTimeStr = studyBeginTimeStr;
	}

	public String getStudyEndTimeStr() {
		return studyEndTimeStr;
	}

	public void setStudyEndTimeStr(String studyEndTimeStr) {
		this.studyEndTimeStr = studyEndTimeStr;
	}
}
