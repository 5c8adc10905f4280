/*
 * Groups one goods category's ID and name with its class certificate and its course list. All four
 * fields are read-only and stay null until filled from outside.
 */
package com.belvefen.fhsd.phone.model.traininfo;

import com.belvefen.fhsd.phone.model.traininfo.ClassCertBean;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsInfo_Model_List {

	private String commodityCategoryId;//分类ID
	private String commodityCategoryName;//分类名称
	private ClassCertBean classCertBean;//班级证书
	private List<Course_List_Item> courseList;//课程列表

	public String getCommodityCategoryId() {
		return commodityCategoryId;
	}

	public String getCommodityCategoryName() {
		return commodityCategoryName;
	}

	public ClassCertBean getClassCertBean() {
		return classCertBean;
	}

	public List<Course_List_Item> getCourseList() {
		return courseList;
	}
}
