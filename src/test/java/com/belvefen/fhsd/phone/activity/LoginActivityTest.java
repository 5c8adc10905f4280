/*
 * Robolectric tests for LoginActivity against the portal stub. Each test starts the host, keeps
 * the userInfo preferences and seeds one General row for area code 110000 with a name that differs
 * from the portal's. login builds the screen with a Tag extra, types the id and password and taps
 * the login button. The tests then wait for the next started activity or a toast. The stub
 * provides a complete user, a user with unfinished info, and rejects a wrong password.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The userInfo preferences in which login stores the user.
	 */
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		Application app = Host.start();
		sp = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The area's local name differs from the user info's, so the name shown must come from the General rows.
		General beijing = new General();
		beijing.setDeptID("11");
		beijing.setDeptName("北京");
		beijing.setDeptCode("110000");
		beijing.setParentID("1");
		new DbHelper<General>().createOrUpdate(beijing);
	}

	private static Activity login(String tag, String loginId, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("Tag", tag)).setup().get();
		((EditText) login.findViewById(R.id.et_loginId)).setText(loginId);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_dl).performClick();
		return login;
	}

	@Test
	public void rightPasswordStoresTheUserAndOpensTheTabsOnItsTag() throws Exception {
		Activity login = login("PERSINAL", "zhangsan", "123456");
		// peek leaves the intent queued, so the assertion below can still take it.
		assertTrue(Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
		assertEquals(TabPageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", sp.getString("userId", ""));
		assertEquals("张三", sp.getString("userName", ""));
		// The stub's first user has complete info, stored as 1.
		assertEquals("1", sp.getString("isFinshInfo", ""));
		assertEquals("110000", sp.getString("areaCode", ""));
		// The stored area name comes from the local row, not from the portal.
		assertEquals("北京", sp.getString("areaName", ""));
		assertEquals("PERSINAL", sp.getString("Tag", ""));
		assertEquals("zhangsan", ((UserInfo) new DbHelper<UserInfo>().query(UserInfo.class, "userId", "1001")).getLoginId());
	}

	@Test
	public void anAreaMissingFromTheLocalListKeepsThePortalsAreaName() throws Exception {
		DbHelper<General> db = new DbHelper<General>();
		// Removing the area's local row makes login fall back to the portal's area name.
		db.remove(db.query(General.class, "deptCode", "110000"));
		Activity login = login("PERSINAL", "zhangsan", "123456");
		assertTrue(Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
		assertEquals(TabPageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("北京市", sp.getString("areaName", ""));
	}

	@Test
	public void unfinishedInfoDeletesTheUserAndGoesHome() throws Exception {
		// The second account's info is unfinished: its user row is deleted, userId is cleared, Tag
		// is reset to INDEX, and a toast asks the user to finish the info on the web and log in
		// again.
		Activity login = login("WEIKE", "lisi", "654321");
		assertTrue(Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
		assertEquals("请去网页完善个人信息，并重新登录！", ShadowToast.getTextOfLatestToast());
		assertNull(new DbHelper<UserInfo>().query(UserInfo.class, "userId", "1002"));
		// The x default tells an emptied value from a missing key: the key must still be there and
		// empty.
		assertEquals("", sp.getString("userId", "x"));
		assertEquals("INDEX", sp.getString("Tag", ""));
	}

	@Test
	public void wrongOrMissingInputShowsItsMessage() throws Exception {
		// An empty password is rejected before any request, so the toast is there without idling.
		login("", "zhangsan", "");
		assertEquals("账号和密码不能为空,请输入账号和密码登录!", ShadowToast.getTextOfLatestToast());
		login("", "zhangsan", "654321");
		// A wrong password needs the stub's answer, hence the wait; no user is stored.
		assertTrue(Host.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(new DbHelper<UserInfo>().query(UserInfo.class, "userId", "1001"));
	}

	@Test
	public void goingToTheIndexOpensTheHomeScreen() {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		// The index link opens the home tab screen and finishes the login screen.
		login.findViewById(R.id.tv_goto_index).performClick();
		assertEquals(TabFhsdIndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
