/*
 * Maps one lesson to an ORMLite table keyed by courseId, holding its text, lecturer, media URLs,
 * exam state, play time, video size and two integer policy codes. Each lesson refers to its owning
 * course only through the resourceId string, which is a plain column and not an ORMLite foreign
 * field, so ORMLite loads and cascades nothing across it. The accessors only read and assign
 * fields.
 */
package com.belvefen.fhsd.phone.po;

import com.belvefen.fhsd.phone.po.abs.Entry;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** 课节
 </courseId><resourceId/><trainingContentId/><courseContent/>
 <courseAbstract/><course_Zip_URL/><coursePhotoURL/>(图片),<downloadTime/>(最后下载完成时间),
 <playTime/>(最后播放时间)<studyTime/>(课程时长),<coursePoint/><lecturerPoint/>,<attachmentURL/>(文件)
 <fileSize/>(文件大小)
 <course_Video_URL/>(视频URL),<course_Audio_URL/>(音频URL),<downloadPath/>(最后下载路径)
 <type/>(类型),<examineFlag/>考试的标志位s3、考试通过,s2正在考试,s1考试未通过,s0无状态
 <degree/>(学位),<anthology/>(所属课程),<studyType/>(课程类型f：面授，l：录播课，lx：讲习课)
 <reserveOne/>(预留位),<reserveTwo/>(预留位)--------------> 参照CourseInfo
 */
@DatabaseTable
public class CourseInfo extends Entry {
	/**
	 * As the only id field, courseId alone decides row identity: saving a second object with the
	 * same courseId collides with the existing row instead of adding another one.
	 */
	@DatabaseField( id = true )
	private String courseId = "";	//课程ID

	@DatabaseField
	private String resourceId = "";	//属于哪本课程
	@DatabaseField
	private String courseContent = "";	//课节名称
	@DatabaseField
	private String courseIntro = "";		//课节描述

	/**
	 * The date and duration fields are strings, so ordering or comparing them depends on the
	 * format callers write; nothing here converts them.
	 */
	@DatabaseField
	private String courseUpDate = "";		//课节时间
	@DatabaseField
	private String courseGetTime = "";		//课节时长
	@DatabaseField
	private String coursePoint = "";		//课节标题
	@DatabaseField
	private String lecturerPoint = "";		//课节文字标签
	/**
	 * The resource location is stored as given; getCourseDownload returns it unchanged, and it
	 * stays empty for a lesson that never had one set.
	 */
	@DatabaseField
	private String courseDownload = "";		//课节PDF资源图片
	@DatabaseField
	private String courseVideo = "";		//课节视频URL
	@DatabaseField
	private String courseAUDIO = "";		//课节音频URL
	/**
	 * Exam state is free text, so nothing here limits the column to the codes described in the
	 * class comment.
	 */
	@DatabaseField
	private String examState = "";			//课节考试状态
	@DatabaseField
	private String courseTime = "";			//课节时间
	@DatabaseField
	private String courseType = "";			//课节类型f：面授，l：录播课，lx：讲习课
	/**
	 * coursePoint and courseTitle carry the same comment label but are separate columns, and
	 * setting one leaves the other unchanged.
	 */
	@DatabaseField
	private String courseTitle = "";		//课节标题
	@DatabaseField
	private String courseLecturers = "";	//课节讲师;


	@DatabaseField
	private String courseLecturerId = "";	//课节讲师ID;
	@DatabaseField
	private String playTime = "";			//课节最后播放时间

	/**
	 * Stored as a primitive long, so an unset size reads as 0 rather than null, and a caller
	 * cannot tell a missing size from a real zero.
	 */
	@DatabaseField
	private long videoSize=0l;//视频总大小（流量常数）


	/**
	 * Boxed Integer with no initializer, so both policy fields are null until set, and unboxing a
	 * getter's result into an int throws NullPointerException for a lesson saved without them.
	 */
	@DatabaseField
	private Integer isAllowComment;		//是否允许评论 （10:允许，20：每天允许一次，30：禁止评论）
	@DatabaseField
	private Integer isAutoPass;		//是否自动合格（10:合格，20：不合格，30：不自动发放证书）

	public long getVideoSize() {
		return videoSize;
	}



	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}



	public String getPlayTime() {
		return playTime;
	}



	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}



	public String getCourseDownload() {
		return courseDownload;
	}



	public void setCourseDownload(String courseDownload) {
		this.courseDownload = courseDownload;
	}



	public String getCourseLecturerId() {
		return courseLecturerId;
	}



	public void setCourseLecturerId(String courseLecturerId) {
		this.courseLecturerId = courseLecturerId;
	}



	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getCourseContent() {
		return courseContent;
	}
	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}
	public String getCourseIntro() {
		return courseIntro;
	}
	public void setCourseIntro(String courseIntro) {
		this.courseIntro = courseIntro;
	}
	public String getCourseUpDate() {
		return courseUpDate;
	}
	public void setCourseUpDate(String courseUpDate) {
		this.courseUpDate = courseUpDate;
	}
	public String getCourseGetTime() {
		return courseGetTime;
	}
	public void setCourseGetTime(String courseGetTime) {
		this.courseGetTime = courseGetTime;
	}
	public String getCoursePoint() {
		return coursePoint;
	}
	public void setCoursePoint(String coursePoint) {
		this.coursePoint = coursePoint;
	}
	public String getLecturerPoint() {
		return lecturerPoint;
	}
	public void setLecturerPoint(String lecturerPoint) {
		this.lecturerPoint = lecturerPoint;
	}
	public String getCourseVideo() {
		return courseVideo;
	}
	public void setCourseVideo(String courseVideo) {
		this.courseVideo = courseVideo;
	}
	public String getCourseAUDIO() {
		return courseAUDIO;
	}
	public void setCourseAUDIO(String courseAUDIO) {
		this.courseAUDIO = courseAUDIO;
	}
	public String getExamState() {
		return examState;
	}
	public void setExamState(String examState) {
		this.examState = examState;
	}
	public String getCourseTime() {
		return courseTime;
	}
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	public String getCourseLecturers() {
		return courseLecturers;
	}
	public void setCourseLecturers(String courseLecturers) {
		this.courseLecturers = courseLecturers;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getCourseTitle() {
		return courseTitle;
	}
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}
	public Integer getIsAllowComment() {
		return isAllowComment;
	}
	public void setIsAllowComment(Integer isAllowComment) {
		this.isAllowComment = isAllowComment;
	}
	public Integer getIsAutoPass() {
		return isAutoPass;
	}
	public void setIsAutoPass(Integer isAutoPass) {
		this.isAutoPass = isAutoPass;
	}
}
