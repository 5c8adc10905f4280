/*
 * Checks ReflectUtil.init, which fills a model class from a JSONObject. The third argument is the
 * object the result or data is bound into. The fourth is an extra instance or null, such as the
 * item class for a data array. Each test feeds a server-shaped reply and reads fields back through
 * the model's getters, covering nested lists, nested objects, numbers and text converted either
 * way, and missing or null results.
 */
package com.belvefen.fhsd.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvefen.fhsd.phone.model.general.City_List_Item;
import com.belvefen.fhsd.phone.model.general.General_Model;
import com.belvefen.fhsd.phone.model.general.General_Model_List;
import com.belvefen.fhsd.phone.model.traininfo.GoodsInfo_Model_List;
import com.belvefen.fhsd.phone.model.traininfo.TrainInfo_Model;
import com.belvefen.fhsd.phone.model.userinfo.BaseUserInfo;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model_Result;
import com.belvefen.fhsd.phone.model.ztbrecords.ZtbRecoeds_Model_Class;
import com.belvefen.fhsd.phone.model.ztbrecords.ZtbRecords_Model;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ReflectUtilTest {

	/** SkipActivity: an object result whose lists hold items of their declared class, nested lists included. */
	@Test
	public void objectResultGetsTypedNestedLists() throws Exception {
		JSONObject json = new JSONObject("{\"success\":true,\"result\":{"
				+ "\"cityAreaList\":[{\"deptID\":\"11\",\"deptName\":\"北京\",\"orderNum\":\"2\","
				+ "\"childAreaList\":[{\"deptID\":\"1101\",\"deptName\":\"东城区\",\"parentID\":\"11\",\"orderNum\":1}]}],"
				+ "\"yearList\":[{\"dataID\":\"y1\",\"dataName\":\"2016\"}],\"fieldList\":[]}}");
		General_Model_List given = new General_Model_List();
		General_Model_List gml = (General_Model_List) ((General_Model) ReflectUtil.init(json, General_Model.class,
				given, null)).getResult();
		// The result is the very instance passed in, not a new one.
		assertSame(given, gml);
		City_List_Item city = gml.getCityAreaList().get(0);
		// orderNum arrives as the text "2" here and as the number 1 in the child, and both read
		// back as ints.
		assertEquals(2, city.getOrderNum());
		City_List_Item child = city.getChildAreaList().get(0);
		assertEquals("东城区", child.getDeptName());
		assertEquals(1, child.getOrderNum());
		assertEquals("2016", gml.getYearList().get(0).getDataName());
		// An empty JSON array gives an empty list, not null.
		assertTrue(gml.getFieldList().isEmpty());
	}

	/** LoginActivity and TabUserCentreActivity: nested objects, numbers read as text, no result when the server refuses. */
	@Test
	public void userInfoBindsNestedObjectsAndLeavesAMissingResultNull() throws Exception {
		JSONObject json = new JSONObject("{\"success\":true,\"msg\":\"ok\",\"result\":{\"areaCode\":\"110000\","
				+ "\"certificateNum\":2,\"baseUser\":{\"userId\":\"1001\",\"loginID\":\"zhangsan\"},"
				+ "\"extUser\":{\"isInfoFinish\":\"1\"}}}");
		UserInfo_Model_Result umr = (UserInfo_Model_Result) ((UserInfo_Model) ReflectUtil.init(json,
				UserInfo_Model.class, new UserInfo_Model_Result(), new BaseUserInfo())).getResult();
		assertEquals("zhangsan", umr.getBaseUser().getLoginID());
		assertEquals("1", umr.getExtUser().getIsInfoFinish());
		// certificateNum is the number 2 in the JSON, but the field holds text, so it is parsed
		// back here.
		assertEquals(2, Integer.parseInt(umr.getCertificateNum()));
		// A key absent from the reply leaves its field null.
		assertNull(umr.getTraningClassNum());

		UserInfo_Model<UserInfo_Model_Result> um = (UserInfo_Model) ReflectUtil.init(
				new JSONObject("{\"success\":false,\"msg\":\"用户不存在\",\"result\":null}"), UserInfo_Model.class,
				new UserInfo_Model_Result(), null);
		assertFalse(um.getSuccess());
		assertEquals("用户不存在", um.getMsg());
		// A null result stays null while success and msg are still bound. That msg is what the
		// user centre toasts for an unknown user.
		assertNull(um.getResult());
	}

	/** TabUserCentreActivity and GoodsInfoActivity: a data array fills the given list with the item class given. */
	@Test
	public void dataArrayFillsTheGivenListWithItemsOfTheGivenClass() throws Exception {
		JSONObject json = new JSONObject("{\"success\":\"true\",\"data\":[{\"classId\":\"k1\",\"className\":\"安全班\","
				+ "\"userCourseInfo\":[{\"courseId\":\"c1\",\"teacherName\":\"王老师\",\"breakPoint\":65000}]}]}");
		List<ZtbRecoeds_Model_Class> given = new ArrayList<ZtbRecoeds_Model_Class>();
		ZtbRecords_Model<List<ZtbRecoeds_Model_Class>> ztb = (ZtbRecords_Model<List<ZtbRecoeds_Model_Class>>) ReflectUtil
				.init(json, ZtbRecords_Model.class, given, new ZtbRecoeds_Model_Class());
		// success arrives as the text "true" and still reads back as true.
		assertTrue(ztb.isSuccess());
		assertSame(given, ztb.getData());
		ZtbRecoeds_Model_Class c = ztb.getData().get(0);
		assertEquals("安全班", c.getClassName());
		// breakPoint keeps the number 65000 as given.
		assertEquals(65000, c.getUserCourseInfo().get(0).getBreakPoint());
		assertEquals("王老师", c.getUserCourseInfo().get(0).getTeacherName());

		JSONObject info = new JSONObject("{\"result\":{\"commodityCategoryName\":\"安全\",\"classCertBean\":"
				+ "{\"certificateName\":\"安全证\"},\"courseList\":[{\"courseID\":\"c1\",\"courseTime\":45,"
				+ "\"contributorList\":[{\"contributorName\":\"王\"},{\"contributorName\":\"李\"}]}]}}");
		GoodsInfo_Model_List tml = (GoodsInfo_Model_List) ((TrainInfo_Model) ReflectUtil.init(info,
				TrainInfo_Model.class, new GoodsInfo_Model_List(), null)).getResult();
		assertEquals("安全证", tml.getClassCertBean().getCertificateName());
		// courseTime arrives as the number 45 and reads back as the text "45".
		assertEquals("45", tml.getCourseList().get(0).getCourseTime());
		// Lists nested two levels down are filled too, the second contributor being 李.
		assertEquals("李", tml.getCourseList().get(0).getContributorList().get(1).getContributorName());
	}
}
