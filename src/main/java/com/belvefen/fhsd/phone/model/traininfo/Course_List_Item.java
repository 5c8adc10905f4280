/*
 * Describes one course in a class listing as strings: identity, cover image, type and timing, pass
 * state, student and teacher ratings, learning progress, playback position, dates and contributor
 * data. Nothing here parses values, so percentages, scores and the playback breakpoint stay text,
 * and any arithmetic on them is left to the caller. OnlineInfo_Model_List holds a List of these
 * objects. Contributor data appears twice, as five flat fields and as a List of
 * Contributor_List_Item, and the accessors keep the two apart. Every field starts null, and
 * several are declared below the accessors that use them, which Java allows.
 */
package com.belvefen.fhsd.phone.model.traininfo;

import java.util.List;

public class Course_List_Item {

    //  课程ID
    private String courseID;
//  课程名称
    private String courseName;
    //  课程分类名称
    private String categoryName;
    //  封面图片ID
    private String coverImageID;
    //   封面图片URL
    private String coverImageUrl;
    //  课程类型
    private String courseType;
    //  考试安排ID
    private String examArrangeID;

    //  课程时长
    private String courseTime;
    //  课程介绍描述
    private String description;
    //  课程状态
    private String coursePassState;
    //  课程状态描述
    private String coursePassDetails;
    //  学员课程评价
    private String courseAppraise;
    //  百分比
    private String courseAppraisePrecent;
    //  显示的课程评价
    private String courseAppraiseDisplay;
    //  老师评价
    private String teacherAppraise;
    //  百分比
    private String teacherAppraisePrecent;
    //  显示的老师评价
    private String teacherAppraiseDisplay;
   //  学习进度
    private String  learningProgress;
    //  学习进度百分比
    private String learningProgressPrecent;
    // 体验地址
    private String experienceUrl;
    // 播放断点时间
    private String playBreakpoint;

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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverImageID() {
        return coverImageID;
    }

    public void setCoverImageID(String coverImageID) {
        this.coverImageID = coverImageID;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCourseType() {
        return courseType;
    }

    /**
     * Any string, null included, is accepted as the course type, since no set of allowed values is
     * checked here.
     */
    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getExamArrangeID() {
        return examArrangeID;
    }

    /**
     * This per-course exam arrangement ID is a separate field from the class-level one on
     * OnlineInfo_Model_List, and neither is copied into the other.
     */
    public void setExamArrangeID(String examArrangeID) {
        this.examArrangeID = examArrangeID;
    }

    public String getCourseTime() {
        return courseTime;
    }

    /**
     * The duration is kept as text with no unit conversion, so its unit is whatever the caller
     * stores.
     */
    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoursePassState() {
        return coursePassState;
    }

    /**
     * The pass state and its description in coursePassDetails are set independently, so changing
     * one leaves the other stale unless the caller updates both.
     */
    public void setCoursePassState(String coursePassState) {
        this.coursePassState = coursePassState;
    }

    public String getCoursePassDetails() {
        return coursePassDetails;
    }

    public void setCoursePassDetails(String coursePassDetails) {
        this.coursePassDetails = coursePassDetails;
    }

    public String getCourseAppraise() {
        return courseAppraise;
    }

    /**
     * The rating, its percentage and its display text are three separate strings. Nothing computes
     * the percentage or display value from the rating, so a caller that changes one must change
     * the others itself.
     */
    public void setCourseAppraise(String courseAppraise) {
        this.courseAppraise = courseAppraise;
    }

    public String getCourseAppraisePrecent() {
        return courseAppraisePrecent;
    }

    public void setCourseAppraisePrecent(String courseAppraisePrecent) {
        this.courseAppraisePrecent = courseAppraisePrecent;
    }

    public String getCourseAppraiseDisplay() {
        return courseAppraiseDisplay;
    }

    public void setCourseAppraiseDisplay(String courseAppraiseDisplay) {
        this.courseAppraiseDisplay = courseAppraiseDisplay;
    }

    public String getTeacherAppraise() {
        return teacherAppraise;
    }

    public void setTeacherAppraise(String teacherAppraise) {
        this.teacherAppraise = teacherAppraise;
    }

    public String getTeacherAppraisePrecent() {
        return teacherAppraisePrecent;
    }

    /**
     * As with the course rating, the teacher percentage is not derived from teacherAppraise or
     * teacherAppraiseDisplay, and each is stored only as given.
     */
    public void setTeacherAppraisePrecent(String teacherAppraisePrecent) {
        this.teacherAppraisePrecent = teacherAppraisePrecent;
    }

    public String getTeacherAppraiseDisplay() {
        return teacherAppraiseDisplay;
    }

    public void setTeacherAppraiseDisplay(String teacherAppraiseDisplay) {
        this.teacherAppraiseDisplay = teacherAppraiseDisplay;
    }

    /**
     * Returns the flat contributor field only. A filled contributorList does not populate it, and
     * setting it does not touch the list.
     */
    public String getContributorName() {
        return contributorName;
    }

    public void setContributorName(String contributorName) {
        this.contributorName = contributorName;
    }

    public String getContributorID() {
        return contributorID;
    }

    public void setContributorID(String contributorID) {
        this.contributorID = contributorID;
    }

    public String getContributorImageID() {
        return contributorImageID;
    }

    public void setContributorImageID(String contributorImageID) {
        this.contributorImageID = contributorImageID;
    }

    public String getContributorImageUrl() {
        return contributorImageUrl;
    }

    public void setContributorImageUrl(String contributorImageUrl) {
        this.contributorImageUrl = contributorImageUrl;
    }

    public String getContributorDescription() {
        return contributorDescription;
    }

    public void setContributorDescription(String contributorDescription) {
        this.contributorDescription = contributorDescription;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object. It returns null if the setter was never called, which callers must tell apart from
     * an empty list.
     */
    public List<Contributor_List_Item> getContributorList() {
        return contributorList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getContributorList.
     */
    public void setContributorList(List<Contributor_List_Item> contributorList) {
        this.contributorList = contributorList;
    }

    //  课程贡献者姓与名
    private String contributorName;
    // 课程贡献者ID
    private String contributorID;
    // 贡献者头像图片ID
    private String contributorImageID;
    //   贡献者头像图片地址
    private String contributorImageUrl;
    //  贡献者介绍
    private String contributorDescription;

    public String getResourceID() {
        return resourceID;
    }

    /**
     * The resource ID is a separate identifier from courseID and courseNumber, and nothing here
     * relates the three.
     */
    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    // 课程贡献者列表
    private List<Contributor_List_Item> contributorList;
    //     资源ID
    private String resourceID;
// 开始时间
    private String beginDate;
    // 结束时间
    private String endDate;
    //  购买时间
    private String purchaseDate;
//    考试类型
    private String examType;
//    课程中的评论列表
    private String commentList;
    //课程历时查询的输入指令信息
    private String queryCommond;
//    课程学习 历时成绩
    private String studyScore;
    /**
     * The course number is held apart from courseID, and nothing links or checks the two against
     * each other.
     */
    private String courseNumber;   // 课程编号
    private String courseFileName;//课程FileName
    /**
     * learningProgress and learningProgressPrecent are stored separately; neither is computed from
     * the other.
     */
    public String getLearningProgress() {
        return learningProgress;
    }

    public void setLearningProgress(String learningProgress) {
        this.learningProgress = learningProgress;
    }

    public String getLearningProgressPrecent() {
        return learningProgressPrecent;
    }

    public void setLearningProgressPrecent(String learningProgressPrecent) {
        this.learningProgressPrecent = learningProgressPrecent;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * The dates are stored as plain strings with no format check and no check that the begin date
     * comes before the end date.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * Although named as a list, the comments are held in one String, so any list structure must be
     * encoded and decoded by the caller.
     */
    public String getCommentList() {
        return commentList;
    }

    public void setCommentList(String commentList) {
        this.commentList = commentList;
    }

    public String getQueryCommond() {
        return queryCommond;
    }

    /**
     * The query command text is stored exactly as given and is not used by any other method here.
     */
    public void setQueryCommond(String queryCommond) {
        this.queryCommond = queryCommond;
    }

    public String getStudyScore() {
        return studyScore;
    }

    /**
     * The score is text; a caller that needs a number must parse it and handle null or unparsable
     * values.
     */
    public void setStudyScore(String studyScore) {
        this.studyScore = studyScore;
    }

    public String getExperienceUrl() {
        return experienceUrl;
    }

    public void setExperienceUrl(String experienceUrl) {
        this.experienceUrl = experienceUrl;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public String getCourseFileName() {
        return courseFileName;
    }

    public void setCourseFileName(String courseFileName) {
        this.courseFileName = courseFileName;
    }

    public String getPlayBreakpoint() {
        return playBreakpoint;
    }

    /**
     * The breakpoint is a string with no unit conversion, so any numeric use needs the caller to
     * parse it and cope with null.
     */
    public void setPlayBreakpoint(String playBreakpoint) {
        this.playBreakpoint = playBreakpoint;
    }


}
