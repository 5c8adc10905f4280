/*
 * Holds one certificate record for a class as six independent string fields, each read and written
 * only through its own getter and setter pair, with no checks or conversion. No constructor sets
 * anything, so every field is null until its setter runs, and callers must handle null from any
 * getter.
 */
package com.belvefen.fhsd.phone.model.traininfo;

/**
 *   班级证书
 */
public class ClassCertBean {

    /**
     * The ID and code values are kept as text, so leading zeros or non-numeric codes are kept
     * unchanged.
     */
    private String certificateID;//证书ID
    private String certificateName;//证书名称
    private String userCertificateID;//用户证书ID
    private String certificateCode;//证书编码
    private String commodityAreaName;//专区名称
    private String classID;//班级编码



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

    public String getCommodityAreaName() {
        return commodityAreaName;
    }

    public void setCommodityAreaName(String commodityAreaName) {
        this.commodityAreaName = commodityAreaName;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
