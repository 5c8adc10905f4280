/*
 * Robolectric tests for the query tab's two searches. One finds certificates by holder name with a
 * certificate number or ID card number; the other finds enterprises by name, area, year and field.
 * Both run against the portal fixture and show their results in list views. Area, year and field
 * are chosen in picker activities started for a result. pick() builds each picker from its started
 * intent, lets the test drive it and returns its answer to the query activity. The pickers read
 * General rows, which generalInfo() writes in the splash's layout.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.widget.DialogEnterpriseCertificate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TabQueryActivityTest {

	/**
	 * Set up fresh before each test, so typed text and shown results never carry from one test to
	 * the next.
	 */
	private TabQueryActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.start();
		activity = Robolectric.setupActivity(TabQueryActivity.class);
	}

	@Test
	public void certificateQueryListsTheHoldersCertificatesOrSaysNoneWereFound() throws Exception {
		type(R.id.et_searchFullName, "张三");
		type(R.id.et_searchFullCardCode, "PX2015001");
		// Name and certificate number are enough; the ID card field stays empty.
		click(R.id.query_true);
		ListView list = (ListView) activity.findViewById(R.id.lv_query_result);
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("食品安全管理员培训合格证", text(row, R.id.tv_query_title));
		assertEquals("培训班：2015年食品安全管理员培训班", text(row, R.id.tv_train_class));
		assertEquals("有效时间：2015.03.06至2018.03.05", text(row, R.id.tv_youxiao_time));
		// After a result the search form is hidden; tv_screen brings it back.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_query_content).getVisibility());

		click(R.id.tv_screen);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_query_content).getVisibility());
		// query_false clears the inputs before the second search.
		click(R.id.query_false);
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.et_searchFullName));
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.et_searchFullCardCode));
		type(R.id.et_searchFullName, "李四");
		type(R.id.et_searchFullIdCardCode, "110101198001010010");
		click(R.id.query_true);
		// A name and ID card number with no certificate on record end in a toast instead of a
		// list.
		assertTrue(Host.idleUntil(() -> "未找到相应信息！".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void enterpriseQueryListsTheEnterprisesAndARowOpensItsCertificates() throws Exception {
		// The enterprise pickers need the General rows in place before they open.
		generalInfo();
		click(R.id.tv_public_query);
		type(R.id.et_enterpriseName, "食品");
		pickArea("东城区");
		pickYear(2015);
		pick(R.id.et_industries, dialog -> {
			((CheckBox) ((LinearLayout) dialog.findViewById(R.id.ll_industries_dia)).getChildAt(0)).setChecked(true);
			dialog.findViewById(R.id.industries_query_true).performClick();
		});
		assertEquals("加工", text(activity.getWindow().getDecorView(), R.id.et_industries));
		click(R.id.public_query_true);
		ListView list = (ListView) activity.findViewById(R.id.lv_public_query_result);
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("北京食品加工有限公司", text(row, R.id.tv_query_title));
		assertEquals("培训总人数：1人", text(row, R.id.tv_train_num));

		// The row click only records the intent for the certificate dialog, so the test builds
		// that activity from it to check its list.
		list.performItemClick(row, 0, 0);
		Activity dialog = Robolectric.buildActivity(DialogEnterpriseCertificate.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView certs = (ListView) dialog.findViewById(R.id.lv_enterprise_certificate_content);
		assertEquals(1, certs.getAdapter().getCount());
		View cert = certs.getAdapter().getView(0, null, certs);
		assertEquals("姓名：张三", text(cert, R.id.tv_ec_name));
		assertEquals("培训项目名称：2015年食品安全管理员培训班", text(cert, R.id.tv_ec_train_name));
	}

	@Test
	public void eachMissingOrWrongCertificateInputHasItsMessage() {
		// Each call retypes all three fields, so nothing is left from the call before; a name
		// alone gets the hint to follow the tips.
		assertEquals("请根据‘温馨提示’输入正确信息进行查询", submitCertificate("张三", "", ""));
		assertEquals("输入的姓名有误（请去除特殊符号）!", submitCertificate("张三*", "PX2015001", ""));
		assertEquals("输入的证书号有误（请去除特殊符号）!", submitCertificate("张三", "PX-2015001", ""));
		// This ID card number differs from the one found in the first test only in its last digit,
		// and it is refused before any query.
		assertEquals("输入的身份证号有误!", submitCertificate("张三", "", "110101198001010011"));
	}

	@Test
	public void eachMissingOrWrongEnterpriseInputHasItsMessage() throws Exception {
		generalInfo();
		click(R.id.tv_public_query);
		// Each message appears only once the inputs before it are valid, which fixes the order of
		// the checks: name present, name characters, area, year, then field.
		assertEquals("请填写企业名称！", submitEnterprise());
		type(R.id.et_enterpriseName, "食品#");
		assertEquals("输入的企业名称有误（请去除特殊符号）!", submitEnterprise());
		type(R.id.et_enterpriseName, "上海餐饮管理（集团）有限公司");
		assertEquals("请填选择地区！", submitEnterprise());
		pickArea("黄浦区");
		assertEquals("请填选择年份！", submitEnterprise());
		pickYear(2016);
		assertEquals("请填选择行业领域！", submitEnterprise());
	}

	@Test
	public void aCertificateNumberAndAnIdCardNumberGivenTogetherMustBothMatch() throws Exception {
		type(R.id.et_searchFullName, "张三");
		type(R.id.et_searchFullCardCode, "PX2016007");
		type(R.id.et_searchFullIdCardCode, "110101198001010010");
		// With both numbers given, the search returns the one certificate numbered PX2016007 that
		// matches both.
		click(R.id.query_true);
		ListView list = (ListView) activity.findViewById(R.id.lv_query_result);
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null, 5000));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("食品检验员培训合格证", text(list.getAdapter().getView(0, null, list), R.id.tv_query_title));
	}

	@Test
	public void areaPickerWithNoAreasLeavesTheAreaUnchosen() throws Exception {
		click(R.id.tv_public_query);
		type(R.id.et_enterpriseName, "食品");
		// No General rows are written here, so the area picker has nothing to offer; the chooser
		// does nothing and whatever result the picker leaves is fed back.
		pick(R.id.et_area, dialog -> { });
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.et_area));
		assertEquals("请填选择地区！", submitEnterprise());
	}

	private String submitCertificate(String name, String certCode, String idCard) {
		type(R.id.et_searchFullName, name);
		type(R.id.et_searchFullCardCode, certCode);
		type(R.id.et_searchFullIdCardCode, idCard);
		click(R.id.query_true);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theYearPickerSubmitsTheYearItShows() {
		// Years are set relative to the current year, so the expectations stay valid as time
		// passes.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		DbHelper<General> db = new DbHelper<General>();
		db.createOrUpdate(general("y1", String.valueOf(now - 2), "", "2", 1));
		db.createOrUpdate(general("y2", String.valueOf(now - 1), "", "2", 2));
		click(R.id.tv_public_query);
		// This year isn't listed: the earliest is shown and given back.
		pick(R.id.et_year, dialog -> {
			assertEquals(now - 2, ((DatePicker) dialog.findViewById(R.id.datePicker)).getYear());
			dialog.findViewById(R.id.datePicker_submit).performClick();
		});
		assertEquals("年份：" + (now - 2), text(activity.getWindow().getDecorView(), R.id.et_year));
		// Once this year is listed, the picker opens on it instead of the earliest year.
		db.createOrUpdate(general("y3", String.valueOf(now), "", "2", 3));
		pick(R.id.et_year, dialog -> {
			assertEquals(now, ((DatePicker) dialog.findViewById(R.id.datePicker)).getYear());
			dialog.findViewById(R.id.datePicker_submit).performClick();
		});
		assertEquals("年份：" + now, text(activity.getWindow().getDecorView(), R.id.et_year));
	}

	private String submitEnterprise() {
		click(R.id.public_query_true);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The splash's general info: one city with its districts, the years and the fields. */
	private static void generalInfo() {
		// Parent id 1 marks cities, 2 years and 3 fields, and districts use their city's deptID as
		// parentID; orderNum sets the order within each group, putting 北京市 before 上海市.
		DbHelper<General> db = new DbHelper<General>();
		db.createOrUpdate(general("31", "上海市", "310000", "1", 3));
		db.createOrUpdate(general("3101", "黄浦区", "310101", "31", 1));
		db.createOrUpdate(general("11", "北京市", "110000", "1", 1));
		db.createOrUpdate(general("1101", "东城区", "110101", "11", 1));
		db.createOrUpdate(general("y2015", "2015", "2015", "2", 1));
		db.createOrUpdate(general("y2016", "2016", "2016", "2", 2));
		db.createOrUpdate(general("f301", "加工", "301", "3", 1));
		db.createOrUpdate(general("f304", "餐饮", "304", "3", 2));
	}

	/**
	 * Builds a row from the five values that the pickers and the splash checks use.
	 */
	private static General general(String id, String name, String code, String parentID, int orderNum) {
		General general = new General();
		general.setDeptID(id);
		general.setDeptName(name);
		general.setDeptCode(code);
		general.setParentID(parentID);
		general.setOrderNum(orderNum);
		return general;
	}

	/**
	 * Looks through each city's grid in the area picker and clicks the first item equal to
	 * district; return ends both loops, and if nothing matches no item is clicked.
	 */
	private void pickArea(String district) {
		pick(R.id.et_area, dialog -> {
			for (int i = 0; i < ((LinearLayout) dialog.findViewById(R.id.ll_area_content)).getChildCount(); i++) {
				AdapterView<?> grid = (AdapterView<?>) ((LinearLayout) dialog.findViewById(R.id.ll_area_content)).getChildAt(i).findViewById(R.id.gv_area_item);
				for (int j = 0; j < grid.getAdapter().getCount(); j++) {
					if (district.equals(grid.getAdapter().getItem(j))) {
						// No row view is at hand, so null is passed with the position also used as
						// the id.
						grid.performItemClick(null, j, j);
						return;
					}
				}
			}
		});
	}

	/**
	 * Only the year is checked afterwards; month and day are fixed.
	 */
	private void pickYear(int year) {
		pick(R.id.et_year, dialog -> {
			((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, 1, 1);
			dialog.findViewById(R.id.datePicker_submit).performClick();
		});
	}

	/** Taps a picker field, lets the user choose in the picker, and hands its answer back. */
	private void pick(int field, Consumer<Activity> choose) {
		click(field);
		// The click only records the started intent, since Robolectric does not launch it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(picker(started.getComponent().getClassName()), started).setup().get();
		// A picker that finishes during setup, as an area picker with no areas may, is not handed
		// to choose.
		if (!dialog.isFinishing()) {
			choose.accept(dialog);
		}
		// The picker's result code and intent, whatever choose left, go back to the query activity
		// as if the picker had returned.
		shadowOf(activity).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/**
	 * The class name comes from the started intent; a class that cannot be found fails the test
	 * with an AssertionError.
	 */
	private static Class<? extends Activity> picker(String name) {
		try {
			return Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Reads a TextView's text as a String from under any parent view.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
