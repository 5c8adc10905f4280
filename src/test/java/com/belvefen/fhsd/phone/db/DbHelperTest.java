/*
 * Checks the generic DbHelper on three entity types. It covers saving with createOrUpdate, finding
 * one row or all rows by a column value, ordering by a column, matching several columns through a
 * map, updating columns from a map of texts, and removing rows. Each test builds its rows and
 * asserts on what the same helper reads back.
 */
package com.belvefen.fhsd.phone.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.po.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	private static General general(String id, String name, String code, String parent, int order) {
		General g = new General();
		g.setDeptID(id);
		g.setDeptName(name);
		g.setDeptCode(code);
		g.setParentID(parent);
		g.setOrderNum(order);
		return g;
	}

	/** SkipActivity stores the areas, DialogArea lists them by parent in order, LoginActivity looks one up by code. */
	@Test
	public void areasAreListedByParentInOrderAndFoundByCode() {
		DbHelper db = new DbHelper();
		db.createOrUpdate(general("11", "北京", "110000", "1", 10));
		db.createOrUpdate(general("12", "天津", "120000", "1", 9));
		db.createOrUpdate(general("1101", "东城区", "110101", "11", 1));
		db.createOrUpdate(general("2016", "2016", "2016", "2", 1));
		List<General> top = db.queryForAllOrderby(General.class, "parentID", "1", "orderNum", true);
		// orderNum ascending puts 天津 (9) before 北京 (10). The row with parent "2" is left out, so
		// exactly two rows come back.
		assertEquals("天津", top.get(0).getDeptName());
		assertEquals("北京", top.get(1).getDeptName());
		assertEquals(2, top.size());
		List<General> children = db.queryForAllOrderby(General.class, "parentID", "11", "orderNum", true);
		assertEquals("东城区", children.get(0).getDeptName());
		assertEquals("北京", ((General) db.query(General.class, "deptCode", "110000")).getDeptName());
		// A value made of quotes and OR must match nothing, so the value is compared as a literal
		// and not pasted into the SQL text.
		assertNull(db.query(General.class, "deptCode", "' OR '1'='1"));

		List<General> all = db.queryForAll(General.class);
		// Removing every row afterwards shows that remove works on rows read back by queryForAll.
		for (General g : all) {
			db.remove(g);
		}
		assertEquals(0, db.queryForAll(General.class).size());
	}

	/** LoginActivity saves the user; TabUserCentreActivity updates columns from a map of texts. */
	@Test
	public void userIsSavedOnceAndUpdatedFromAMapOfTexts() {
		DbHelper<UserInfo> db = new DbHelper<UserInfo>();
		UserInfo user = new UserInfo();
		user.setUserId("1001");
		user.setUserName("张三");
		db.createOrUpdate(user);
		user.setAreaCode("110000");
		// The second save of userId 1001 updates the existing row, so only one row remains.
		db.createOrUpdate(user);
		assertEquals(1, db.queryForAll(UserInfo.class).size());

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", "张三丰");
		map.put("certificateNum", "3");
		map.put("isFinishInfo", "1");
		// The map holds text only, yet certificateNum "3" reads back as Integer 3, so update
		// converts each text to its column's type. Columns not in the map, such as areaCode, keep
		// their values.
		db.update(UserInfo.class, map, "userId", "1001");
		UserInfo saved = db.query(UserInfo.class, "userId", "1001");
		assertEquals("张三丰", saved.getUserName());
		assertEquals(Integer.valueOf(3), saved.getCertificateNum());
		assertEquals("1", saved.getIsFinishInfo());
		assertEquals("110000", saved.getAreaCode());
		db.remove(saved);
		assertNull(db.query(UserInfo.class, "userId", "1001"));
	}

	/** UserCentreDownActivity lists downloads by state; the course adapters match several columns. */
	@Test
	public void downloadsAreFoundByStateAndByAMapOfColumns() {
		DbHelper<RecordDownload> db = new DbHelper<RecordDownload>();
		String[][] rows = { { "r1", "c1", "1001", "0" }, { "r2", "c1", "1002", "0" }, { "r3", "c2", "1001", "1" } };
		for (String[] r : rows) {
			RecordDownload d = new RecordDownload();
			d.setResourceID(r[0]);
			d.setCourseID(r[1]);
			d.setUserId(r[2]);
			d.setDownState(r[3]);
			db.createOrUpdate(d);
		}
		// Column names are written as the entity declares them, "DownState" included. Only r3 has
		// state 1.
		assertEquals("r3", db.queryForAll(RecordDownload.class, "DownState", "1").get(0).getResourceID());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("courseID", "c1");
		map.put("userId", "1001");
		map.put("DownState", "0");
		// Every map entry must match. r2 shares course and state but not the user, and r3 differs
		// in course and state.
		List<RecordDownload> found = db.queryForAll(RecordDownload.class, map);
		assertEquals(1, found.size());
		assertEquals("r1", found.get(0).getResourceID());
	}
}
