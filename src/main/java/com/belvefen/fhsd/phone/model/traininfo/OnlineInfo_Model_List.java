/*
 * Describes one online-study class as strings plus a List of Course_List_Item: identity, area and
 * type, image, dates, exam result and arrangement, certificate details, description and an
 * exam-display flag. Data forms two levels, class then courses, with each course's contributors
 * nested one level further. The certificate fields repeat those of ClassCertBean and the exam
 * fields repeat ones in Course_List_Item, but no code here links or copies them. Every field
 * starts null.
 */
package com.belvefen.fhsd.phone.model.traininfo;

import java.util.List;

/**
 * 在线学习班级信息
 */
public class OnlineInfo_Model_List {
    //班级 ID
    private String classID;
    // 班级名称
    private String className;
    //班级分类名称
    private String commodityAreaName;
    //应用领域
    private String classFieldOfApplication;
    //班级类型
    private String classType;
    //班级图片ID
    private String classImgID;
    //班级图片Url
    private String classImgUrl;
    // 开始时间
    private String beginDate;
    //结束时间
    private String endDate;
    //是否通过考试
    private String isPassExam;
    //  考试得分
    private String examGetScore;
    //考试安排ID
    private  String examArrangeID;
    //  证书Id
    private String certificateID;
    //证书名称
    private String certificateName;
    // 用户证书ID
    private String userCertificateID;
    //   证书编号
    private  String certificateCode;
    //  班级描述
    private String classDescription;
    // 课程列表
    private List<Course_List_Item> courseList;
    //是否显示参加考试
    private String classExamShow;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCommodityAreaName() {
        return commodityAreaName;
    }

    public void setCommodityAreaName(String commodityAreaName) {
        this.commodityAreaName = commodityAreaName;
    }

    public String getClassFieldOfApplication() {
        return classFieldOfApplication;
    }

    public void setClassFieldOfApplication(String classFieldOfApplication) {
        this.classFieldOfApplication = classFieldOfApplication;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassImgID() {
        return classImgID;
    }

    public void setClassImgID(String classImgID) {
        this.classImgID = classImgID;
    }

    public String getClassImgUrl() {
        return classImgUrl;
    }

    public void setClassImgUrl(String classImgUrl) {
        this.classImgUrl = classImgUrl;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Like the course dates, the class dates are unchecked strings, with no format or ordering
     * enforced between begin and end.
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

    public String getIsPassExam() {
        return isPassExam;
    }

    /**
     * The pass flag is a String rather than a boolean and no values are checked, so the caller
     * decides what counts as passed and must handle null.
     */
    public void setIsPassExam(String isPassExam) {
        this.isPassExam = isPassExam;
    }

    public String getExamGetScore() {
        return examGetScore;
    }

    /**
     * The score is kept as text and isPassExam is not derived from it, so the two can disagree
     * unless the caller sets both.
     */
    public void setExamGetScore(String examGetScore) {
        this.examGetScore = examGetScore;
    }

    public String getExamArrangeID() {
        return examArrangeID;
    }

    /**
     * This class-level arrangement ID is independent of the examArrangeID held by each course in
     * courseList.
     */
    public void setExamArrangeID(String examArrangeID) {
        this.examArrangeID = examArrangeID;
    }

    public String getCertificateID() {
        return certificateID;
    }

    public void setCertificateID(String certificateID) {
        this.certificateID = certificateID;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getUserCertificateID() {
        return userCertificateID;
    }

    public void setUserCertificateID(String userCertificateID) {
        this.userCertificateID = userCertificateID;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    /**
     * Returns the stored list reference itself, or null if never set, which callers must tell
     * apart from an empty list.
     */
    public List<Course_List_Item> getCourseList() {
        return courseList;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to it are visible
     * through getCourseList.
     */
    public void setCourseList(List<Course_List_Item> courseList) {
        this.courseList = courseList;
    }

    public String getClassExamShow() {
        return classExamShow;
    }

    /**
     * The exam-display flag is a separate string that nothing here derives from isPassExam, the
     * dates or the exam arrangement.
     */
    public void setClassExamShow(String classExamShow) {
        this.classExamShow = classExamShow;
    }


}
