/*
 * Records one downloaded course, file or lesson as an ORMLite row keyed by resourceID, with its
 * name, cover image, paths, sizes, owning user, download count, state and kind. The state and kind
 * columns hold short string codes described in their field comments, and both sizes hold byte
 * counts as strings, so every test or sum on them goes through string comparison or parsing by the
 * caller. All accessors only read and assign.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**存储下载的录播课、文件
 **/
@DatabaseTable
public class RecordDownload extends Entry {
	
	//临时预留字段
	@DatabaseField
	private String ReserveOne="";
	/**
	 * ReserveOne and ReserveTwo are stored under those capitalized column names, so renaming
	 * either field changes the column that ORMLite reads and writes.
	 */
	@DatabaseField
	private String ReserveTwo="";
	
	//课程ID
	@DatabaseField( id = true )
	private String resourceID="";
	//当前课节ID
	@DatabaseField
	private String courseID="";
	//课程资料的名称
	@DatabaseField
	private String resourceName="";
	//课程资料的名称 图片
	@DatabaseField
	private String photoURL_FM="";
	//最后一次下载的时间
	@DatabaseField
	private String downloadTime="";

	///手机本机生成的文件大小(单位B，直播课无此项)
	@DatabaseField
	private String fileSize="0";
	///当前资料的文件大小，服务器发送的值(单位B,直播课无此项)
	@DatabaseField
	private String webFileSize="0";

	//老师
	@DatabaseField
	private String teacher="";
	//zip文件路径
	@DatabaseField
	private String resourcePath="";
	//用户ID
	@DatabaseField
	private String userId ="";
	//记录下载个数
	@DatabaseField
	private int DownSize=0;
	//下载状态----"1"下载  "2"下载完成   "3"下载失败  "0"无状态-----》点击取消时，删除相应的数据
	@DatabaseField
	private String DownState="";
	
	//课程类别
	@DatabaseField
	private String degree="";
	
	//下载的记录 课程下载为"0"  文件下载为"1"，课节下载为"2"
	@DatabaseField
	private String DownCourse="";
	
	//courseType            课程类型  f.录播课，l.录播课，lx.直播课
	@DatabaseField
	private String courseType="";
	
	//是否传班级ID：1：传0:不传
	@DatabaseField
	private String courseReleaseType="";
	
	//在线播放Path
	@DatabaseField
	private String DownloadPath="";
	//在线播放Path  'previewStatus':是否提示该文件不存在：1:提示 0:不可提示
	@DatabaseField
	private String DownPrompt="";
	
	
	
	/**
	 * The prompt flag is text, so callers compare strings rather than reading a boolean.
	 */
	public String getDownPrompt() {
		return DownPrompt;
	}
	public void setDownPrompt(String downPrompt) {
		DownPrompt = downPrompt;
	}
	/**
	 * DownloadPath is a separate column from resourcePath, so setting one path leaves the other
	 * unchanged.
	 */
	public String getDownloadPath() {
		return DownloadPath;
	}
	public void setDownloadPath(String downloadPath) {
		DownloadPath = downloadPath;
	}
	public String getReserveOne() {
		return ReserveOne;
	}
	public void setReserveOne(String reserveOne) {
		this.ReserveOne = reserveOne;
	}
	public String getReserveTwo() {
		return ReserveTwo;
	}
	public void setReserveTwo(String reserveTwo) {
		this.ReserveTwo = reserveTwo;
	}
	public String getCourseReleaseType() {
		return courseReleaseType;
	}
	public void setCourseReleaseType(String courseReleaseType) {
		this.courseReleaseType = courseReleaseType;
	}
	/**
	 * The server-reported size sits next to the locally measured size, and nothing here compares
	 * the two; both default to the string "0", so a record that was never filled in parses to zero
	 * bytes.
	 */
	public String getWebFileSize() {
		return webFileSize;
	}
	public void setWebFileSize(String webFileSize) {
		this.webFileSize = webFileSize;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	/**
	 * The download kind is one of the string codes from the field comment; it is not part of the
	 * key, so it does not keep a course download and a lesson download apart.
	 */
	public String getDownCourse() {
		return DownCourse;
	}
	public void setDownCourse(String downCourse) {
		DownCourse = downCourse;
	}
	public String getCourseID() {
		return courseID;
	}
	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	/**
	 * DownSize is the only numeric column; as a primitive int it reads 0 when never set, never
	 * null.
	 */
	public int getDownSize() {
		return DownSize;
	}
	public void setDownSize(int downSize) {
		DownSize = downSize;
	}
	public String getDownState() {
		return DownState;
	}
	public void setDownState(String downState) {
		DownState = downState;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	/**
	 * resourceID is the only key, so two downloads that share a resourceID land on one row
	 * whatever their courseID or userId.
	 */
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
	public String getDownloadTime() {
		return downloadTime;
	}
	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	
	
}
