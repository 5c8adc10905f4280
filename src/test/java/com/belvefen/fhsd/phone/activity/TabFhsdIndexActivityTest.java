/*
 * Robolectric tests for the home tab. They cover its category sync and catalogue entries, the
 * login and personal-info gates on its entries, and exit on a second back press. Login state, area
 * and the saved tab Tag live in the "userInfo" shared preferences. The tests write them with
 * commit so the activity reads them at once.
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
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.TrainType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabFhsdIndexActivityTest {
	/**
	 * This category id is both the stale row written before launch and the id the first category
	 * entry must pass to the catalogue.
	 */
	private static final String MANAGER = "402880e64b2e5dae014b2e6540100001";
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		Application app = Host.start();
		sp = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeSyncsTheCategoriesAndOpensTheCatalogue() throws Exception {
		DbHelper<TrainType> db = new DbHelper<TrainType>();
		TrainType old = new TrainType();
		old.setCategoryID(MANAGER);
		old.setCategoryName("旧类别");
		old.setEntityID("E1");
		// The stale row has another name and an entity id, both of which the sync must overwrite.
		db.createOrUpdate(old);
		// The area saved here is what the catalogue receives as its areaCode extra.
		sp.edit().putString("areaCode", "110000").putString("areaName", "北京市").commit();
		Activity home = Robolectric.setupActivity(TabFhsdIndexActivity.class);
		// The progress dialog closing is the sign that the category sync has ended.
		assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		// Three rows in all means the stale row was updated in place: its name replaced and its
		// entity id emptied.
		assertEquals(3, db.queryForAll(TrainType.class).size());
		assertEquals("食品安全管理员", db.query(TrainType.class, "categoryID", MANAGER).getCategoryName());
		assertEquals("", db.query(TrainType.class, "categoryID", MANAGER).getEntityID());
		home.findViewById(R.id.goods_type_1).performClick();
		Intent catalogue = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), catalogue.getComponent().getClassName());
		assertEquals(MANAGER, catalogue.getStringExtra("goodstypeId"));
		assertEquals("110000", catalogue.getStringExtra("areaCode"));
		// The catch-all entry passes an empty category id.
		home.findViewById(R.id.goods_type_move).performClick();
		assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("goodstypeId"));
	}

	@Test
	public void entriesAskForALoginOrTheFinishedInfoAndBackTwiceExits() {
		// The controller is kept so the activity can be paused and resumed after the login
		// changes.
		ActivityController<TabFhsdIndexActivity> controller = Robolectric.buildActivity(TabFhsdIndexActivity.class).setup();
		Activity home = controller.get();
		home.findViewById(R.id.view_online_study).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("WEIKE", login.getStringExtra("Tag"));
		home.findViewById(R.id.tv_personal).performClick();
		assertEquals(LoginActivity.class.getName(), next(home));
		// The query entry saves Tag QUERY, the value the tab page opens on, before starting it.
		home.findViewById(R.id.tv_query_all).performClick();
		assertEquals(TabPageActivity.class.getName(), next(home));
		assertEquals("QUERY", sp.getString("Tag", ""));

		// User 1002 with isFinshInfo "2" is logged in but has not finished their personal info.
		sp.edit().putString("userId", "1002").putString("isFinshInfo", "2").commit();
		// Pausing and resuming lets the activity pick up the new login before the next click.
		controller.pause().resume();
		home.findViewById(R.id.view_online_study).performClick();
		assertEquals("请去网页完善个人信息，并重新登录！", ShadowToast.getTextOfLatestToast());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast; the second, with the same event, finishes the
		// activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
