/*
 * Describes one course entry in a training listing as thirty-two string fields, each with a plain
 * getter and setter and no other behavior. Names, progress, dates, states and identifiers are all
 * carried as unparsed text, and several come in raw and display pairs that are filled separately.
 * No field is computed from another, so callers must set every value they later read; anything
 * unset stays null.
 */
package com.belvefen.fhsd.phone.model.train;

public class OnlineInfo_List_Item {
        private String classId;//课程id
        private String className;//课程名称
        /**
         * classNameShow is a separate display value; setClassName does not refresh it, so both
         * must be set when the name changes.
         */
        private String classNameShow;//课程名称显示
        /**
         * classNamePeriod and classNamePeriodShow on the next line pair the same way, as raw and
         * display strings stored independently.
         */
        private String classNamePeriod; //课程名称期别
    private String classNamePeriodShow; //课程名称期别显示
        /**
         * classNameYear is held as text, so comparing or sorting by year needs parsing outside
         * this class.
         */
        private String classNameYear;//课程名称年份
        private String classDescription;//课程描述
        private String trainingAddress;//培训地址
        private String classType;//课程类型
        private String trainingTime;//培训时间
        /**
         * certificateID, userCertificateID and certificateCode are three distinct strings; the
         * class links a course to a certificate only by holding them side by side.
         */
        private String certificateID;//证书id
        private String certificateName;//证书名称
        private String userCertificateID;//用户发证id
        private String certificateCode;//证书编号
        private String telephonePerson;//咨询联系人
        private String telephoneNumber;//电话号码
        /**
         * studyProgress and learningProgress further down are separate fields; each has its own
         * accessors, and changing one leaves the other as it was.
         */
        private String studyProgress;//学习进度
        /**
         * beginDate and endDate are stored as given; nothing keeps the begin date before the end
         * date.
         */
        private String beginDate;//开班时间
        private String endDate;//结班时间
        /**
         * onLineOrNo is a yes-or-no choice held as a string, so callers compare text rather than a
         * boolean, and the setter accepts any value.
         */
        private String onLineOrNo;//是否需要报名在线学习
        private String purchaseDate;//购买时间
        private String examArrangeId;//考试安排id
        /**
         * publishState and activeState are free-form strings with no allowed set enforced by their
         * setters.
         */
        private String publishState;//发布状态
        private String activeState;//活动状态
        private String learningProgress;//学习进度
        /**
         * learningProgressShow is a display form kept apart from learningProgress; nothing here
         * derives it from the raw value.
         */
        private String learningProgressShow;//学习进度显示
        /**
         * coverImageUrl and coverID are stored independently; setting an id does not resolve or
         * change the URL.
         */
        private String coverImageUrl;//课程封面
        private String coverID;//封面id
        /**
         * commodityDomain, commodityAreaName and commodityAreaId are separate strings, so a name
         * and its id can disagree if only one is updated.
         */
        private String commodityDomain;//商品领域
        private String commodityAreaName;//领域名称
        private String commodityAreaId;//领域id
    /**
     * resourceID's accessors sit near the end of the class alongside those for
     * classNamePeriodShow, out of field order, but behave like the rest.
     */
    private String resourceID;//资源id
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

    public String getClassDescription() {
        return classDescription;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    public String getTrainingAddress() {
        return trainingAddress;
    }

    public void setTrainingAddress(String trainingAddress) {
        this.trainingAddress = trainingAddress;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(String trainingTime) {
        this.trainingTime = trainingTime;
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

    public String getTelephonePerson() {
        return telephonePerson;
    }

    public void setTelephonePerson(String telephonePerson) {
        this.telephonePerson = telephonePerson;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        this.studyProgress = studyProgress;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOnLineOrNo() {
        return onLineOrNo;
    }

    public void setOnLineOrNo(String onLineOrNo) {
        this.onLineOrNo = onLineOrNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getExamArrangeId() {
        return examArrangeId;
    }

    public void setExamArrangeId(String examArrangeId) {
        this.examArrangeId = examArrangeId;
    }

    public String getClassNamePeriod() {
        return classNamePeriod;
    }

    public void setClassNamePeriod(String classNamePeriod) {
        this.classNamePeriod = classNamePeriod;
    }

    public String getClassNameYear() {
        return classNameYear;
    }

    public void setClassNameYear(String classNameYear) {
        this.classNameYear = classNameYear;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public String getClassNameShow() {
        return classNameShow;
    }

    public void setClassNameShow(String classNameShow) {
        this.classNameShow = classNameShow;
    }

    public String getLearningProgress() {
        return learningProgress;
    }

    public void setLearningProgress(String learningProgress) {
        this.learningProgress = learningProgress;
    }

    public String getLearningProgressShow() {
        return learningProgressShow;
    }

    public void setLearningProgressShow(String learningProgressShow) {
        this.learningProgressShow = learningProgressShow;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCoverID() {
        return coverID;
    }

    public void setCoverID(String coverID) {
        this.coverID = coverID;
    }

    public String getCommodityDomain() {
        return commodityDomain;
    }

    public void setCommodityDomain(String commodityDomain) {
        this.commodityDomain = commodityDomain;
    }

    public String getCommodityAreaName() {
        return commodityAreaName;
    }

    public void setCommodityAreaName(String commodityAreaName) {
        this.commodityAreaName = commodityAreaName;
    }

    public String getCommodityAreaId() {
        return commodityAreaId;
    }

    public void setCommodityAreaId(String commodityAreaId) {
        this.commodityAreaId = commodityAreaId;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * Returns only the stored display text; it does not fall back to classNamePeriod when this
     * value is null.
     */
    public String getClassNamePeriodShow() {
        return classNamePeriodShow;
    }

    public void setClassNamePeriodShow(String classNamePeriodShow) {
        this.classNamePeriodShow = classNamePeriodShow;
    }
}
