/*
 * Robolectric tests for the online study tab, which lists the logged-in user's classes from the
 * portal and opens the study page for a row. login() is shared with OnlineSdudyInfoActivityTest.
 * It commits the user id and name to the "userInfo" preferences that both pages read.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.po.OnlineStudy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabOnlineStudyActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * commit writes synchronously, so an activity created right after sees the login.
	 */
	static void login(String userId, String userName) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putString("userName", userName).commit();
	}

	@Test
	public void myClassesListsTheUsersClassesAndARowOpensItsStudyPage() throws Exception {
		login("1001", "张三");
		Activity activity = Robolectric.setupActivity(TabOnlineStudyActivity.class);
		ListView list = activity.findViewById(R.id.tab_weike_ztb_lv);
		// The adapter is set only when the portal's answer arrives, so the test waits for it
		// before counting rows.
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null, 5000));
		// User 1001 is in two classes, the first with a dated training period and the second,
		// C102, with none.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2026年安全生产管理人员培训班", ((TextView) row.findViewById(R.id.bj_title)).getText().toString());
		assertEquals("培训时间：2026-01-01至2026-12-31", ((TextView) row.findViewById(R.id.bj_train_time)).getText().toString());
		// 45.7 rounds up to 46
		assertEquals("46%", ((TextView) row.findViewById(R.id.bj_study_progress_point)).getText().toString());
		// The progress bar holds the same rounded value as the label.
		assertEquals(46, ((ProgressBar) row.findViewById(R.id.bj_study_progress_progressBar)).getProgress());
		View second = list.getAdapter().getView(1, null, list);
		// A class with no dates shows an open-ended training period.
		assertEquals("培训时间：无限期", ((TextView) second.findViewById(R.id.bj_train_time)).getText().toString());
		// Clicking the row's bj_sum view opens the study page with the row's OnlineStudy as the
		// serializable "online" extra.
		second.findViewById(R.id.bj_sum).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(OnlineSdudyInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C102", ((OnlineStudy) open.getSerializableExtra("online")).getClassId());
	}

	@Test
	public void aUserWithoutClassesIsToldThereIsNone() throws Exception {
		// User 1003 has no classes, which the tab reports in a toast.
		login("1003", "王五");
		Robolectric.setupActivity(TabOnlineStudyActivity.class);
		assertTrue(Host.idleUntil(() -> "暂无可学习的的培训班！".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void loggedOutTheTabSendsToLogin() {
		// With no user id saved, setup alone sends the user to the login page and finishes the
		// tab.
		Activity activity = Robolectric.setupActivity(TabOnlineStudyActivity.class);
		assertEquals("com.belvefen.fhsd.phone.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
