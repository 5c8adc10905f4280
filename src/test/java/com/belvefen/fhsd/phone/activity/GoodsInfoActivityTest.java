/*
 * Robolectric tests for GoodsInfoActivity, the class detail screen. detail builds a Goods with a
 * fixed name, area, begin date, empty end date, price and HTML description, and opens the screen
 * with it and the login flag. The tests then poll the looper until the portal stub has answered
 * for the commodity id.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.po.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	private static Activity detail(String commodityId, boolean islogin) {
		Goods goods = new Goods();
		goods.setCommodityId(commodityId);
		goods.setCommodityName("2026年北京市食品安全管理员培训班");
		goods.setCommodityAreaName("北京市");
		goods.setBeginDateStr("2026-03-01");
		// The empty end date is what makes the time line end in the open-ended wording.
		goods.setEndDateStr("");
		goods.setPrice("￥120");
		goods.setDescription("<p>年度培训</p>");
		Intent intent = new Intent().putExtra("goods", goods).putExtra("islogin", islogin);
		return Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void classDetailShowsItsCoursesAndDescription() throws Exception {
		Activity detail = detail("G201", true);
		ViewPager pager = detail.findViewById(R.id.xuexi_bj_viewpager);
		// The pager's adapter arrives with the loaded class info, so the test waits for it before
		// checking the texts.
		assertTrue(Host.idleUntil(() -> pager.getAdapter() != null, 5000));
		assertEquals("培训班类别：食品安全管理员", text(detail, R.id.xuexi_bj_train_type));
		assertEquals("培训时间：2026-03-01至无限期", text(detail, R.id.xuexi_bj_train_time));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.xuexi_bj_train_cost_ll).getVisibility());
		assertEquals("￥120", text(detail, R.id.xuexi_bj_train_cost));
		// A further idle lets the course list fill.
		Host.idleFor(100);
		ListAdapter courses = ((ListView) detail.findViewById(R.id.goods_or_ol_lesson_lv)).getAdapter();
		assertEquals(2, courses.getCount());
		// Row 1 is built directly through the adapter, with no parent view, to read its texts.
		View row = courses.getView(1, null, null);
		assertEquals("【选修】", ((TextView) row.findViewById(R.id.xuanxiu_or_bixiu_tv)).getText().toString());
		assertEquals("餐饮服务操作规范", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		// Tapping the description tab moves the pager to page 1, whose WebView got the HTML
		// through loadDataWithBaseURL.
		detail.findViewById(R.id.xuexi_bj_description_tv).performClick();
		assertEquals(1, pager.getCurrentItem());
		WebView description = detail.findViewById(R.id.goods_or_ol_description_wv);
		assertEquals("<p>年度培训</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void loggedOutHidesTheCostAndAnUnknownClassFailsToLoad() throws Exception {
		// Logged out, the cost row is gone; G999 is a class the stub cannot load, so a load-failed
		// toast follows.
		Activity detail = detail("G999", false);
		assertEquals(View.GONE, detail.findViewById(R.id.xuexi_bj_train_cost_ll).getVisibility());
		assertTrue(Host.idleUntil(() -> "信息载入失败，请退出重试!".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
