/*
 * Exercises the user centre screen against the local portal server. A helper saves a user row and
 * the login preferences, and each test then starts the activity and waits with Host.idleUntil for
 * the background loads to reach the views. It then checks the shown profile, certificate list,
 * class records and toasts, and what is left in the database and preferences. The cases cover a
 * full profile with logout, leaving mid-load, posting pending study records first, a user without
 * certificates, a user the portal rejects, no stored user, and the portal stopped.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.belvefen.fhsd.phone.po.UserInfo;
import com.belvefen.fhsd.phone.po.ZTBLearningClass;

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
public class TabUserCentreActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/** What a login leaves behind: the user's row and the preferences. */
	private static void loggedIn(String userId, String userName) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(userName);
		// The row must exist before the activity starts. The no-stored-user test writes only the
		// preferences and is sent to login instead.
		new DbHelper<UserInfo>().createOrUpdate(user);
		TabOnlineStudyActivityTest.login(userId, userName);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreShowsProfileCertificatesAndClassRecordsAndLogsOut() throws Exception {
		loggedIn("1001", "张三");
		Activity activity = Robolectric.setupActivity(TabUserCentreActivity.class);
		LinearLayout classes = activity.findViewById(R.id.ll_training);
		ListView certificates = activity.findViewById(R.id.lv_my_zhengshu);
		ImageView photo = activity.findViewById(R.id.iv_photo_url);
		// The condition waits for both classes, both certificates and a decoded photo 100 pixels
		// wide, because these arrive from separate loads in no fixed order.
		assertTrue(Host.idleUntil(() -> classes.getChildCount() == 2 && certificates.getAdapter().getCount() == 2
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 100, 8000));
		assertEquals("张三", text(activity, R.id.tv_userName));
		// The count texts carry a leading space, so the view holds " 2" and not "2".
		assertEquals(" 2", text(activity, R.id.tv_certificate_num));
		assertEquals(" 2", text(activity, R.id.tv_training_num));
		assertEquals("安全生产管理人员培训合格证", text(certificates.getAdapter().getView(0, null, certificates), R.id.tv_query_title));
		View first = classes.getChildAt(0);
		assertEquals("2025年安全生产专题班", text(first, R.id.training_tv_lishi));
		assertEquals("2条", text(first, R.id.training_tv_ls_num));
		// Clicking the class header expands its course list, which is why the list is checked
		// visible before its first row is read.
		first.findViewById(R.id.training_lishi1).performClick();
		ListView courses = first.findViewById(R.id.training_lv_lishi);
		assertEquals(View.VISIBLE, courses.getVisibility());
		View course = courses.getAdapter().getView(0, null, courses);
		assertEquals("上次播放至：00:02:05", text(course, R.id.lishiDate));
		assertEquals("主讲人：周强", text(course, R.id.lishiZhuJianRen));
		assertEquals("0条", text(classes.getChildAt(1), R.id.training_tv_ls_num));

		activity.findViewById(R.id.r_tv_2).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());

		activity.findViewById(R.id.btn_zx).performClick();
		// Logout is confirmed through the dialog's negative button. The main looper is then idled
		// so the work posted by that click runs before the started activity is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.belvefen.fhsd.phone.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Logout leaves the userId preference as an empty string rather than removing it, while
		// the user's row is deleted outright.
		assertEquals("", activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", null));
		assertNull(new DbHelper<UserInfo>().query(UserInfo.class, "userId", "1001"));
	}

	@Test
	public void leavingTheCentreWhileItsClassRecordsLoadStillStoresThem() throws Exception {
		loggedIn("1001", "张三");
		// The activity is stopped right after resuming, before its loads finish. The class records
		// must still reach the database: two rows for student 1001, as in the first test.
		Robolectric.buildActivity(TabUserCentreActivity.class).create().start().resume().pause().stop();
		assertTrue(Host.idleUntil(() -> new DbHelper<ZTBLearningClass>().queryForAll(ZTBLearningClass.class, "studentId", "1001").size() == 2, 5000));
	}

	@Test
	public void pendingStudyRecordsArePostedBeforeTheProfileLoads() throws Exception {
		loggedIn("1001", "张三");
		OnlineSdudyInfoActivityTest.record("r-centre", "K1011");
		// The portal's record list is shared across tests, so the count is taken first and the
		// check expects one more than it, not an absolute number.
		int posted = PortalServer.records("studyRecords").size();
		Activity activity = Robolectric.setupActivity(TabUserCentreActivity.class);
		assertTrue(Host.idleUntil(() -> "张三".equals(text(activity, R.id.tv_userName)), 8000));
		assertEquals(posted + 1, PortalServer.records("studyRecords").size());
		// Posting succeeded, so the pending RecordReturn row is gone once the profile shows.
		assertTrue(new DbHelper<RecordReturn>().queryForAll(RecordReturn.class).isEmpty());
	}

	@Test
	public void aUserWithoutCertificatesIsToldSoAndBackTwiceExits() throws Exception {
		loggedIn("1003", "王五");
		Activity activity = Robolectric.setupActivity(TabUserCentreActivity.class);
		assertTrue(Host.idleUntil(() -> "暂时未获得任何证书".equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertEquals(" 0", text(activity, R.id.tv_certificate_num));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStoredUserThePortalDoesNotKnowGetsThePortalsMessage() throws Exception {
		loggedIn("1999", "赵六");
		Robolectric.setupActivity(TabUserCentreActivity.class);
		assertTrue(Host.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// The progress dialog must be dismissed even though the load failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withNoStoredUserTheCentreSendsToLogin() {
		TabOnlineStudyActivityTest.login("1001", "张三");
		// Only create is run, because the redirect to login and the finish already happen during
		// it.
		Activity activity = Robolectric.buildActivity(TabUserCentreActivity.class).create().get();
		assertEquals("com.belvefen.fhsd.phone.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withThePortalDownTheCentreSaysSoAndKeepsTheRecords() throws Exception {
		loggedIn("1001", "张三");
		OnlineSdudyInfoActivityTest.record("r-down", "K1011");
		// The portal is restarted in finally, so a failed assertion cannot leave later tests
		// without a server.
		PortalServer.stop();
		try {
			Robolectric.setupActivity(TabUserCentreActivity.class);
			assertTrue(Host.idleUntil(() -> "服务器无响应".equals(ShadowToast.getTextOfLatestToast()), 8000));
			Dialog progress = ShadowDialog.getLatestDialog();
			assertFalse(progress.isShowing());
			// The failed post leaves the pending record in place, one row.
			assertEquals(1, new DbHelper<RecordReturn>().queryForAll(RecordReturn.class).size());
		} finally {
			PortalServer.start();
		}
	}
}
