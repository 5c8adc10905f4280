/*
 * Carries one certificate record for a list, kept entirely as strings, with one getter and setter
 * pair per field and no other behaviour. Each setter writes its field directly and the matching
 * getter returns it unchanged, so calls need no order and instances share no state. Dates, status
 * flags and hours are stored as formatted text and are never parsed or checked here. Fields that
 * overlap in meaning, such as the whole certificate code and its pieces, or the two
 * end-of-validity fields, are stored apart and never kept in step.
 */
package com.belvefen.fhsd.phone.model.certificate;

/**
 * Most fields are declared at the bottom, below their accessors. Java resolves them whatever their
 * order in the class body, so a new field may go in either block.
 */
public class Certificate_List_Item {
    /**证书后面拼接的日期，yyyy.mm.d**/
    private String trainingDateEnd;
    /**证书前面拼接的日期yyyy.mm.d**/
    private String trainingDateStart;
    /**证书前面的code**/
    private String certificateCodePre;
    /**证书后面的code**/
    private String certificateCodePost;
    /**证书编号的中间的日期**/
    private String trainingDateStr;
    /**证书有效期的结束日期，格式yyyy.mm.d**/
    private String validEndDate;
    /**证书对应的uuid，关联查询字段**/
    private String certificateEntityId;
    
    /**
     * Returns null until setCertificateThumb is called, like every getter here, because no field
     * has an initialiser.
     */
    public String getCertificateThumb() {
		return certificateThumb;
	}
	public void setCertificateThumb(String certificateThumb) {
		this.certificateThumb = certificateThumb;
	}
	public String getValidEndDate() {
		return validEndDate;
	}
	/**
	 * validEndDate and validEndTime are separate fields, and setting one leaves the other
	 * unchanged, so each reader must choose which one it uses.
	 */
	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}
	public String getCertificateCodePre() {
		return certificateCodePre;
	}
	/**
	 * The prefix, the middle date string and the postfix are stored apart from certificateCode. No
	 * method here joins them, so changing one piece does not change the full code.
	 */
	public void setCertificateCodePre(String certificateCodePre) {
		this.certificateCodePre = certificateCodePre;
	}
	public String getCertificateCodePost() {
		return certificateCodePost;
	}
	public void setCertificateCodePost(String certificateCodePost) {
		this.certificateCodePost = certificateCodePost;
	}
	/**
	 * Start and end dates stay as text in the dot-separated form the field comments give, and
	 * nothing checks that the start comes before the end.
	 */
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
	/**
	 * The status is text, so callers compare strings, for example "1".equals(getAwardStatus()),
	 * which also copes with a null from an unset field.
	 */
	public String getAwardStatus() {
		return awardStatus;
	}
	public void setAwardStatus(String awardStatus) {
		this.awardStatus = awardStatus;
	}
	/**
	 * The validity flag and its description are set independently, and nothing derives the
	 * description from the flag.
	 */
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
	 * entityID and certificateEntityId differ in more than case but are easy to confuse. Each is a
	 * separate field with its own accessors.
	 */
	public String getEntityID() {
		return entityID;
	}
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	/**
	 * The entity type and the entity id are stored apart, and no check ties a type to an id.
	 */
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
	public String getCertificateId() {
		return certificateId;
	}
	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}
	/**
	 * Study hours are kept as a string, so any arithmetic needs parsing by the caller, and a null
	 * or non-numeric value would fail there.
	 */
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
	public String getIdcardNum() {
		return idcardNum;
	}
	/**
	 * Stores the identity number exactly as given, with no format or length check.
	 */
	public void setIdcardNum(String idcardNum) {
		this.idcardNum = idcardNum;
	}
	/**证书缩略图**/
	private String certificateThumb;
    /**证书id**/
	private String certificateId;
    /**企业的code**/
    private String enterpriseAddrCode;
    /**用户的code**/
    private String userAddrCode;
    /**姓名**/
    private String userName;
    /**用户id**/
    private String userId;
    /**企业id**/
    private String enterpriseId;
    /**企业名**/
    private String enterpriseName;
    /**证书编号**/
    private String certificateCode;
    /**证书名称**/
    private String certificateName;
    /**性别code**/
    private String sexCode;
    /**用户证书id**/
    private String userCertificateId;
    /**发证时间**/
    private String sendDate;
    /**状态（1 有效；0 无效）**/
    private String awardStatus;
    //**是否永久有效**//
    private String certificateValid;
    //**是否永久有效的描述**//
    private String certificateValidDesc;
    //**证书有效期结束**//
    private String validEndTime;
    //**发证人id**//
    private String sendUserId;
    //**企业用户组织编号 entityId**//
    private String entityID;
    //**关联实体类型**//
    private String certificateEntityType;
    //**学习时长**//
    private String studyHour;
    //**证书下对培训名称**//
    private String trainingName;
    //**人员英文名称**//
    private String userNameEn;
    //**人员身份证号**//
    private String idcardNum;
}
