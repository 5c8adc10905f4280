/*
 * Carries the profile of one course contributor as five string fields with plain getters and
 * setters. Course_List_Item keeps a List of these objects and also repeats the same five fields as
 * flat members of its own, and no code here copies values between the two forms. Every field is
 * null until set.
 */
package com.belvefen.fhsd.phone.model.traininfo;

public class Contributor_List_Item {
      //课程贡献者姓与名
    private String contributorName;
    // 课程贡献者ID
    private String contributorID;
    // 贡献者头像图片ID
    private String contributorImageID;
    //   贡献者头像图片地址
    private String contributorImageUrl;
    //  贡献者介绍
    private String contributorDescription;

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

    /**
     * The image URL is stored apart from the image ID and nothing derives one from the other, so
     * setting one leaves the other unchanged.
     */
    public void setContributorImageUrl(String contributorImageUrl) {
        this.contributorImageUrl = contributorImageUrl;
    }

    public String getContributorDescription() {
        return contributorDescription;
    }

    public void setContributorDescription(String contributorDescription) {
        this.contributorDescription = contributorDescription;
    }
}
