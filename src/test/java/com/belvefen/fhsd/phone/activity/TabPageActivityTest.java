/*
 * Robolectric tests for the tab host, which chooses its tab from the Tag in the "userInfo"
 * preferences. It keeps the online study and personal tabs behind login and finished personal
 * info. Each test writes the preferences before setup, since the tab is chosen while the activity
 * is created.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabPageActivityTest {
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		Application app = Host.start();
		sp = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void withoutTagTheHomeScreenOpens() {
		// With no saved Tag the tab host forwards to the home screen and finishes itself.
		TabActivity tabs = Robolectric.setupActivity(TabPageActivity.class);
		assertEquals(TabFhsdIndexActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void savedTagReopensItsTabAndServiceSwitchesAtOnce() {
		sp.edit().putString("Tag", "QUERY").commit();
		TabActivity tabs = Robolectric.setupActivity(TabPageActivity.class);
		assertEquals("QUERY", tabs.getTabHost().getCurrentTabTag());
		// Clicking the service button switches tabs at once and saves SERVICE as the new Tag.
		tabs.findViewById(R.id.rb_service).performClick();
		assertEquals("SERVICE", tabs.getTabHost().getCurrentTabTag());
		assertEquals("SERVICE", sp.getString("Tag", ""));
	}

	@Test
	public void onlineStudyLoggedOutOpensTheLoginWithItsTag() {
		sp.edit().putString("Tag", "QUERY").commit();
		TabActivity tabs = Robolectric.setupActivity(TabPageActivity.class);
		// Logged out, the online study button opens the login with Tag WEIKE and finishes the tab
		// host.
		tabs.findViewById(R.id.rb_weike).performClick();
		Intent login = shadowOf(tabs).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("WEIKE", login.getStringExtra("Tag"));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void unfinishedInfoKeepsTheUserOffPersonalAndOnlineStudy() {
		// User 1002 with isFinshInfo "2" has not finished their personal info.
		sp.edit().putString("Tag", "QUERY").putString("userId", "1002").putString("isFinshInfo", "2").commit();
		TabActivity tabs = Robolectric.setupActivity(TabPageActivity.class);
		((RadioButton) tabs.findViewById(R.id.rb_personal)).performClick();
		assertEquals("请去网页完善个人信息，并重新登录！", ShadowToast.getTextOfLatestToast());
		// The refused tab leaves the query button checked again.
		assertTrue(((RadioButton) tabs.findViewById(R.id.rb_query)).isChecked());
		// Clearing the toasts makes the next check prove that a second toast was shown, not that
		// the first one remained.
		ShadowToast.reset();
		tabs.findViewById(R.id.rb_weike).performClick();
		assertEquals("请去网页完善个人信息，并重新登录！", ShadowToast.getTextOfLatestToast());
		// Neither refused tab changes the current tab or the saved Tag.
		assertEquals("QUERY", tabs.getTabHost().getCurrentTabTag());
		assertEquals("QUERY", sp.getString("Tag", ""));
	}
}
