/*
 * Robolectric tests for the splash activity, which syncs the general info rows, posts a download
 * record and checks the app version before opening the tab page. Before launching, tests set the
 * installed versionName through the package manager shadow. That makes the version check either
 * pass or bring up the update dialog that newerVersionDialog waits for. awaitNext polls for the
 * next started activity, which is either the tab page or the install intent after a download.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {
	/**
	 * Returned by Host.start; used to reach the package manager shadow and, offline, the network
	 * state.
	 */
	private Application app;
	/**
	 * Set by each test that launches the splash, so the update tests can await what it starts
	 * after a dialog click.
	 */
	private Activity splash;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	/**
	 * Waits up to 8000 ms, longer than the other waits, since the splash opens the next screen
	 * only after its wait has passed.
	 */
	private static Intent awaitNext(Activity activity) throws InterruptedException {
		assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 8000));
		return shadowOf(activity).getNextStartedActivity();
	}

	private AlertDialog newerVersionDialog() throws Exception {
		// With the installed version at 0.9 the splash treats the portal's version as newer and
		// shows the update dialog; the test fails unless the dialog and its message appear within
		// 5000 ms.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		splash = Robolectric.setupActivity(SkipActivity.class);
		assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,是否更新?", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void splashReplacesTheGeneralRowsAndOpensTheTabsAfterTheWait() throws Exception {
		DbHelper<General> db = new DbHelper<General>();
		General stale = new General();
		stale.setDeptName("旧地区");
		stale.setParentID("1");
		// A stale row under parent 1 is saved first, so the checks below show the sync replaces
		// old rows instead of adding to them.
		db.createOrUpdate(stale);
		int records = PortalServer.records("downloadRecord").size();
		splash = Robolectric.setupActivity(SkipActivity.class);
		assertEquals(TabPageActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNull(db.query(General.class, "deptName", "旧地区"));
		assertEquals(3, db.queryForAll(General.class, "parentID", "1").size());
		// Rows come back in ascending orderNum, so get(1) is the second district under city 11,
		// get(2) the third year and get(3) the fourth field.
		assertEquals("西城区", db.queryForAllOrderby(General.class, "parentID", "11", "orderNum", true).get(1).getDeptName());
		assertEquals("2026", db.queryForAllOrderby(General.class, "parentID", "2", "orderNum", true).get(2).getDeptName());
		assertEquals("餐饮", db.queryForAllOrderby(General.class, "parentID", "3", "orderNum", true).get(3).getDeptName());
		// Each launch posts exactly one downloadRecord request.
		assertEquals(records + 1, PortalServer.records("downloadRecord").size());
	}

	@Test
	public void aVersionNameWithTwoDotsStillOpensTheTabs() throws Exception {
		// A version name with two dots must neither break the check nor stop the splash from
		// moving on.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
		splash = Robolectric.setupActivity(SkipActivity.class);
		assertEquals(TabPageActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashWaitsAndOpensTheTabs() throws Exception {
		// Offline, the toast appears during setup itself, so it is read without waiting; the tabs
		// still open after the wait.
		Host.offline(app);
		splash = Robolectric.setupActivity(SkipActivity.class);
		assertEquals("网络似乎不通哦，请连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(TabPageActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
	}

	@Test
	public void updateDownloadsThePackageAndAsksToInstallIt() throws Exception {
		AlertDialog dialog = newerVersionDialog();
		// In this dialog the negative button starts the update and the positive one cancels it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent install = awaitNext(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded package under Constant.SDPATH must be exactly as long as the file the
		// portal serves.
		assertEquals(PortalServer.file("otms.apk").length, new File(Constant.SDPATH + "otms.apk").length());
	}

	@Test
	public void aFailedDownloadSaysSoAndGoesOnToTheTabs() throws Exception {
		AlertDialog dialog = newerVersionDialog();
		DbHelper<General> db = new DbHelper<General>();
		// Waits for the field rows so the general info sync has ended before the server stops,
		// leaving the download as the only failing request.
		assertTrue(Host.idleUntil(() -> !db.queryForAll(General.class, "parentID", "3").isEmpty(), 5000));
		PortalServer.stop();
		try {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertEquals(TabPageActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
			assertEquals("下载失败,请稍后重试", ShadowToast.getTextOfLatestToast());
			// The download's progress dialog must be closed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Runs even when an assertion fails, so later tests still have the portal.
			PortalServer.start();
		}
	}

	@Test
	public void cancellingTheUpdateGoesOnToTheTabs() throws Exception {
		AlertDialog dialog = newerVersionDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(TabPageActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
