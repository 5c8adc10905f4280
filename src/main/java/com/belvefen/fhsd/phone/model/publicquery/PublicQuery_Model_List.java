/*
 * Carries one enterprise's details together with a list of certificate rows of type
 * PublicQuery_Model_List_item, as plain get/set pairs with no checks. Every value is kept as a
 * string, including the yearly training count, so any number must be parsed by whoever reads it.
 */
package com.belvefen.fhsd.phone.model.publicquery;

import java.util.List;

public class PublicQuery_Model_List {

    /**
     * The setter stores the caller's list reference rather than a copy, so later changes to that
     * list appear through getUserCertList; it is null until set.
     */
    private List<PublicQuery_Model_List_item> userCertList; //证书查询列表

    private  String enterpriseId; // 企业id
    private  String enterpriseName; //企业名称
    private String belongTrade; //所属行业
    private String telephone; //电话
    private String trainingCount; // 年度培训人次

    public List<PublicQuery_Model_List_item> getUserCertList() {
        return userCertList;
    }

    public void setUserCertList(List<PublicQuery_Model_List_item> userCertList) {
        this.userCertList = userCertList;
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

    public String getBelongTrade() {
        return belongTrade;
    }

    public void setBelongTrade(String belongTrade) {
        this.belongTrade = belongTrade;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTrainingCount() {
        return trainingCount;
    }

    public void setTrainingCount(String trainingCount) {
        this.trainingCount = trainingCount;
    }
}
