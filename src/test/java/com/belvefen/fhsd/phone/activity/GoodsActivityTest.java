/*
 * Robolectric tests for GoodsActivity, the training catalogue. Each test starts from Host.start
 * and a database seeded with three area rows (one parent and two children under id 11), two rows
 * under parent 3 and two training types. It builds the activity and polls the looper until the
 * list loads from the portal stub. filter opens the filter panel and taps a grid cell. names
 * renders the list as item names ending in semicolons, so one assertion compares the whole list. A
 * logged-in user is set up by writing userId and areaCode into the userInfo preferences before the
 * activity is built.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.Goods;
import com.belvefen.fhsd.phone.po.TrainType;
import com.belvefen.fhsd.phone.widget.DialogArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
	/**
	 * The application from Host.start, used to reach the shared preferences.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
		// Seeded before any activity is built, so the screen finds area and filter rows when it
		// starts.
		DbHelper<General> db = new DbHelper<General>();
		String[][] rows = {{"11", "北京市", "110000", "1"}, {"1101", "东城区", "110101", "11"}, {"1102", "西城区", "110102", "11"},
				{"f301", "加工", "301", "3"}, {"f304", "餐饮", "304", "3"}};
		for (int i = 0; i < rows.length; i++) {
			General g = new General();
			g.setDeptID(rows[i][0]);
			g.setDeptName(rows[i][1]);
			g.setDeptCode(rows[i][2]);
			g.setParentID(rows[i][3]);
			g.setOrderNum(i);
			db.createOrUpdate(g);
		}
		String[] types = {"402880e64b2e5dae014b2e6540100001", "食品安全管理员", "402880e64b2e5dae014b2e65ec9a0003", "公共卫生知识"};
		// The array holds id and name pairs, so the loop steps by two, and the two types get
		// orderNum 0 and 2.
		for (int i = 0; i < types.length; i += 2) {
			TrainType t = new TrainType();
			t.setCategoryID(types[i]);
			t.setCategoryName(types[i + 1]);
			t.setOrderNum(String.valueOf(i));
			new DbHelper<TrainType>().createOrUpdate(t);
		}
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// A null adapter counts as an empty list rather than failing, so idleUntil can poll before
		// the adapter is set.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.append(((Goods) list.getAdapter().getItem(i)).getCommodityName()).append(';');
		}
		return names.toString();
	}

	/** Opens the filter panel and taps a cell of a filter grid, as the user does. */
	private static void filter(Activity goods, int grid, int position) throws InterruptedException {
		// The toggle is tapped only when the panel is hidden, so a second filter call does not
		// close it.
		if (!goods.findViewById(R.id.ll_goods_qurey).isShown()) {
			goods.findViewById(R.id.iv_query_type).performClick();
		}
		// The short idle lets the panel lay out its grids, so getChildAt returns a cell.
		Host.idleFor(100);
		GridView cells = goods.findViewById(grid);
		// The position also serves as the item id.
		cells.performItemClick(cells.getChildAt(position), position, position);
	}

	@Test
	public void loggedOutTheAreaIsChosenFirstAndFiltersRefineTheList() throws Exception {
		Activity goods = Robolectric.buildActivity(GoodsActivity.class,
				new Intent().putExtra("goodstype", "").putExtra("goodstypeId", "")).setup().get();
		// Logged out, the screen asks for an area at once by starting DialogArea for a result.
		Intent pick = shadowOf(goods).getNextStartedActivityForResult().intent;
		assertEquals(DialogArea.class.getName(), pick.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(DialogArea.class, pick).setup().get();
		GridView areas = dialog.findViewById(R.id.gv_area_item);
		// Tapping cell 0 with no view picks the first area; the dialog finishes, and receiveResult
		// hands its result back to the catalogue, whose area label then shows the chosen child
		// area.
		areas.performItemClick(null, 0, 0);
		assertTrue(dialog.isFinishing());
		shadowOf(goods).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals("东城区", ((TextView) goods.findViewById(R.id.tv_query_diqu)).getText().toString());
		ListView list = goods.findViewById(R.id.lv_goods_list);
		// The list fills only when the main looper runs the background load's result, hence the
		// polling.
		assertTrue(Host.idleUntil(() -> names(list).length() > 0, 5000));
		assertEquals("2026年北京市食品安全管理员培训班;东城区食品加工从业人员培训班;", names(list));

		// Industry cell 2 narrows the two listed items down to one.
		filter(goods, R.id.gv_industry_item, 2);
		// The load ends while the list is shown: the list changes only when the main thread takes the result.
		Thread.sleep(1000);
		assertEquals("2026年北京市食品安全管理员培训班;东城区食品加工从业人员培训班;", names(list));
		// Once the looper runs, the filtered result lands and leaves the single matching item.
		assertTrue(Host.idleUntil(() -> names(list).equals("2026年北京市食品安全管理员培训班;"), 5000));
		// Training-type cell 2 matches nothing: the list empties, a not-found toast appears, and
		// the title takes the chosen type's name.
		filter(goods, R.id.gv_train_item, 2);
		assertTrue(Host.idleUntil(() -> names(list).isEmpty(), 5000));
		assertEquals("未找到相应培训信息!", ShadowToast.getTextOfLatestToast());
		assertEquals("公共卫生知识", ((TextView) goods.findViewById(R.id.tv_goods_title)).getText().toString());
	}

	@Test
	public void loggedInTheStoredAreaIsUsedAndARowOpensItsDetail() throws Exception {
		// A stored userId and areaCode make the screen use that area instead of asking through the
		// dialog.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "1001").putString("areaCode", "110000").commit();
		Activity goods = Robolectric.buildActivity(GoodsActivity.class,
				new Intent().putExtra("goodstypeId", "402880e64b2e5dae014b2e6540100001")).setup().get();
		assertEquals("北京市", ((TextView) goods.findViewById(R.id.tv_query_diqu)).getText().toString());
		// Logged in, the area row is disabled, so the stored area cannot be changed here.
		assertFalse(goods.findViewById(R.id.ll_query_diqu).isEnabled());
		// The goodstypeId extra selects the type whose name becomes the title.
		assertEquals("食品安全管理员", ((TextView) goods.findViewById(R.id.tv_goods_title)).getText().toString());
		ListView list = goods.findViewById(R.id.lv_goods_list);
		assertTrue(Host.idleUntil(() -> names(list).length() > 0, 5000));
		assertEquals("2026年北京市食品安全管理员培训班;", names(list));
		assertEquals("￥120", ((Goods) list.getAdapter().getItem(0)).getPrice());
		// Tapping row 0 opens GoodsInfoActivity with the login flag set and the tapped Goods as a
		// serializable extra.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("islogin", false));
		assertEquals("G201", ((Goods) detail.getSerializableExtra("goods")).getCommodityId());
	}

	@Test
	public void openedWithoutATypeItListsAllTrainingAndLongFilterGridsTakeTaps() throws Exception {
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "1001").putString("areaCode", "110000").commit();
		// Fourteen more types and fourteen more rows under parent 3 make both filter grids long;
		// their orderNum starts at 10, after the seeded rows' numbers.
		for (int i = 0; i < 14; i++) {
			TrainType t = new TrainType();
			t.setCategoryID("c" + i);
			t.setCategoryName("类别" + i);
			t.setOrderNum(String.valueOf(10 + i));
			new DbHelper<TrainType>().createOrUpdate(t);
			General g = new General();
			g.setDeptID("f4" + i);
			g.setDeptName("领域" + i);
			g.setDeptCode("4" + i);
			g.setParentID("3");
			g.setOrderNum(10 + i);
			new DbHelper<General>().createOrUpdate(g);
		}
		// Without extras, the title falls back to the default label and all three items are
		// listed.
		Activity goods = Robolectric.setupActivity(GoodsActivity.class);
		assertEquals("全部培训", ((TextView) goods.findViewById(R.id.tv_goods_title)).getText().toString());
		ListView list = goods.findViewById(R.id.lv_goods_list);
		assertTrue(Host.idleUntil(() -> names(list).length() > 0, 5000));
		assertEquals("2026年北京市食品安全管理员培训班;东城区食品加工从业人员培训班;西城区餐饮从业人员培训班;", names(list));

		// More cells than the grids show: a tap still filters.
		filter(goods, R.id.gv_industry_item, 2);
		assertTrue(Host.idleUntil(() -> names(list).equals("2026年北京市食品安全管理员培训班;西城区餐饮从业人员培训班;"), 5000));
		// Training-type cell 1 then narrows the two remaining items down to one.
		filter(goods, R.id.gv_train_item, 1);
		assertTrue(Host.idleUntil(() -> names(list).equals("2026年北京市食品安全管理员培训班;"), 5000));
	}

	@Test
	public void leavingTheAreaDialogClosesTheCatalogue() {
		// No extras and no stored user, so the area dialog is requested straight away.
		Activity goods = Robolectric.setupActivity(GoodsActivity.class);
		Intent pick = shadowOf(goods).getNextStartedActivityForResult().intent;
		Activity dialog = Robolectric.buildActivity(DialogArea.class, pick).setup().get();
		// Back on the area dialog sets a result whose return extra is exit; once that result is
		// handed back, the catalogue finishes too.
		dialog.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("exit", shadowOf(dialog).getResultIntent().getStringExtra("return"));
		shadowOf(goods).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertTrue(goods.isFinishing());
	}
}
