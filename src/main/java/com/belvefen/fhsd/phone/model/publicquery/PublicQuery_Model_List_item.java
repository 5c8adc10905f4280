/*
 * Holds one certificate row as thirty-one independent string fields, each with a getter and a
 * setter and no logic, validation or default beyond null. Dates, times, hours, codes and status
 * values all stay as raw text, so formatting and parsing happen wherever the row is filled or
 * read. Nothing ties related fields together: each setter assigns only its own field, so setting
 * one never updates another.
 */
package com.belvefen.fhsd.phone.model.publicquery;

public class PublicQuery_Model_List_item {
    private String certificateValid;//有效期类型
    /**
     * validEndDate and validEndTime on the next line are separate strings, and their setters store
     * each as given, so a caller that fills only one leaves the other null.
     */
    private String validEndDate; // 有效期结束时间 string
    private String validEndTime; // 有效期结束时间 string
    private String certificateValidDesc; //有效期描述
    private String certificateThumb;//证书缩略图路径
    /**
     * The prefix, the suffix and certificateCode further down are three separate fields; no method
     * here joins prefix and suffix into a full code, so whichever value is shown must be set
     * directly.
     */
    private String certificateCodePre;//证书编号前缀
    private String certificateCodePost;//证书编号后缀
    /**
     * Training start and end are stored as given, with no check that the start comes first;
     * trainingDateStr below is a separate string and is not built from these two.
     */
    private String trainingDateStart; //培训开始时间
    private String trainingDateEnd; // 培训结束时间
    /**
     * Both area codes are opaque strings here; nothing in this class compares them or looks them
     * up.
     */
    private String enterpriseAddrCode; // 企业地区代码
    private String userAddrCode; // 用户地区代码
    private String certificateId;//证书id
    private String trainingName;//培训名称
    private String trainingDateStr;//培训时间字符串
    /**
     * certificateEntityId, certificateEntityType and entityID are unrelated as far as this class
     * goes; each is read and written only through its own accessor pair.
     */
    private String certificateEntityId;//证书entityId
    private String certificateEntityType; //证书entityType
    private String entityID; // 专业技术人员开关
    /**
     * userName and userNameEn are kept apart, and neither is derived from the other.
     */
    private String userName; //证书中持有人
    private String userNameEn; //证书中持有人英文名
    private String sendUserId;//颁发者id
    private String userId; //用户id
    private String enterpriseId; // 企业编号
    private String enterpriseName; // 企业名称
    private String certificateCode; // 证书编号
    /**
     * The ID card number is held as a plain string like every other field, with no masking or
     * format check in this class.
     */
    private String idcardNum; //身份证号

    private String certificateName; // 证书名字
    /**
     * sexCode holds a code string, not a display label; this class has no mapping from code to
     * text.
     */
    private String sexCode; //性别编号
    private String userCertificateId; // 发证id
    /**
     * studyHour is text, so any sum or comparison of hours needs parsing first; an empty or null
     * value passes through the accessors unchanged.
     */
    private String studyHour; //学时
    /**
     * sendDate holds the issue date as text, and awardStatus below is likewise an unchecked string
     * with no allowed set of values enforced here.
     */
    private String sendDate; // 证书发放时间 string
    private String awardStatus; // 状态

    public String getCertificateThumb() {
        return certificateThumb;
    }

    public void setCertificateThumb(String certificateThumb) {
        this.certificateThumb = certificateThumb;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String getCertificateCodePre() {
        return certificateCodePre;
    }

    public void setCertificateCodePre(String certificateCodePre) {
        this.certificateCodePre = certificateCodePre;
    }

    public String getCertificateCodePost() {
        return certificateCodePost;
    }

    public void setCertificateCodePost(String certificateCodePost) {
        this.certificateCodePost = certificateCodePost;
    }

    public String getTrainingDateStart() {
        return trainingDateStart;
    }

    public void setTrainingDateStart(String trainingDateStart) {
        this.trainingDateStart = trainingDateStart;
    }

    public String getTrainingDateEnd() {
        return trainingDateEnd;
    }

    public void setTrainingDateEnd(String trainingDateEnd) {
        this.trainingDateEnd = trainingDateEnd;
    }

    public String getEnterpriseAddrCode() {
        return enterpriseAddrCode;
    }

    public void setEnterpriseAddrCode(String enterpriseAddrCode) {
        this.enterpriseAddrCode = enterpriseAddrCode;
    }

    public String getUserAddrCode() {
        return userAddrCode;
    }

    public void setUserAddrCode(String userAddrCode) {
        this.userAddrCode = userAddrCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getUserCertificateId() {
        return userCertificateId;
    }

    public void setUserCertificateId(String userCertificateId) {
        this.userCertificateId = userCertificateId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }

    public String getCertificateValid() {
        return certificateValid;
    }

    public void setCertificateValid(String certificateValid) {
        this.certificateValid = certificateValid;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getCertificateValidDesc() {
        return certificateValidDesc;
    }

    public void setCertificateValidDesc(String certificateValidDesc) {
        this.certificateValidDesc = certificateValidDesc;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    /**
     * Because the accessors are named getEntityID and setEntityID, bean tools see a property
     * called entityID, with the capital ID kept.
     */
    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getCertificateEntityType() {
        return certificateEntityType;
    }

    public void setCertificateEntityType(String certificateEntityType) {
        this.certificateEntityType = certificateEntityType;
    }

    public String getCertificateEntityId() {
        return certificateEntityId;
    }

    public void setCertificateEntityId(String certificateEntityId) {
        this.certificateEntityId = certificateEntityId;
    }

    public String getTrainingDateStr() {
        return trainingDateStr;
    }

    public void setTrainingDateStr(String trainingDateStr) {
        this.trainingDateStr = trainingDateStr;
    }

    /**
     * certificateId and certificateEntityId are read and written independently; setting one does
     * not fill the other.
     */
    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getStudyHour() {
        return studyHour;
    }

    public void setStudyHour(String studyHour) {
        this.studyHour = studyHour;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    /**
     * Returns the stored ID card number exactly as it was set, or null if it was never set.
     */
    public String getIdcardNum() {
        return idcardNum;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }
}
