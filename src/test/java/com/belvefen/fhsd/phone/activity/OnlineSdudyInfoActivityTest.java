/*
 * Robolectric tests for the class study page, which is opened with an OnlineStudy extra. They
 * cover its lesson list, the player it starts for a lesson, and the upload of locally stored study
 * records when the player returns. Each test starts the host and logs in user 1001 through the
 * shared preferences helper. It then opens the page for a class id and waits on the portal fixture
 * with Host.idleUntil. The static DbHelper holds the rows that record() writes and the page reads
 * on return, and the tests check it to see whether an upload cleared them.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.OnlineStudy;
import com.belvefen.fhsd.phone.po.RecordReturn;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineSdudyInfoActivityTest {

	/**
	 * Static, so every test uses the same store: the first test expects it empty after a
	 * successful upload, the second expects the one row it wrote to remain.
	 */
	private static final DbHelper<RecordReturn> db = new DbHelper<RecordReturn>();

	@Before
	public void setUp() throws Exception {
		Host.start();
		TabOnlineStudyActivityTest.login("1001", "张三");
	}

	/**
	 * Only the class id varies: C101 is the enrolled class and C999 is one the user is not in. The
	 * empty end date here is what the first test sees shown as an open-ended training period.
	 */
	private static Activity open(String classId) {
		OnlineStudy os = new OnlineStudy();
		os.setClassId(classId);
		os.setResourceID("R101");
		os.setClassName("2026年安全生产管理人员培训班");
		os.setBeginDate("2026-01-01");
		os.setEndDate("");
		return Robolectric.buildActivity(OnlineSdudyInfoActivity.class, new Intent().putExtra("online", os)).setup().get();
	}

	/** What the player stores when the user leaves a course. */
	static void record(String id, String courseId) {
		RecordReturn r = new RecordReturn();
		r.setId(id);
		r.setCourseID(courseId);
		r.setStudentID("1001");
		r.setBanJiId("C101");
		r.setPlayTime("600000");
		r.setPlayLength("300");
		r.setStudyBeginTimeStr("2026-12-15 09:00:00");
		r.setStudyEndTimeStr("2026-12-15 09:05:00");
		db.createOrUpdate(r);
	}

	/**
	 * Values in the posted JSON carry "$" where Base64 padding "=" would be, so they are swapped
	 * back before MIME decoding; the bytes become a String in the platform default charset.
	 */
	private static String decode(String value) {
		return new String(Base64.getMimeDecoder().decode(value.replace("$", "=")));
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void studyingACourseOpensThePlayerAndItsRecordsArePostedOnReturn() throws Exception {
		Activity activity = open("C101");
		ListView lessons = activity.findViewById(R.id.goods_or_ol_lesson_lv);
		// The three lessons come from the portal in the background, so the list is polled for up
		// to 5000 ms before anything is read from it.
		assertTrue(Host.idleUntil(() -> lessons.getAdapter().getCount() == 3, 5000));
		assertEquals("培训时间：2026-01-01至无限期", text(activity, R.id.xuexi_bj_train_time));
		assertEquals("学完全部必修课程后可参加结业考试", text(activity, R.id.xuexi_bj_check_hint));
		// Row 1, the second lesson, is a required course at 35% progress; it is the lesson played
		// and checked again after the reload.
		View row = lessons.getAdapter().getView(1, null, lessons);
		assertEquals("【必修】", text(row, R.id.xuanxiu_or_bixiu_tv));
		assertEquals("学习进度：35%", text(row, R.id.jindu_tv));
		row.findViewById(R.id.to_study_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The started activity appears only after the click's background work ends, so the shadow
		// is polled for it rather than read at once.
		assertTrue(Host.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 5000));
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		Intent play = started.intent;
		assertEquals(LecloudVODActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(4, started.requestCode);
		assertEquals("vu_k1012_b71c", play.getStringExtra("resourceId"));
		assertEquals("K1012", play.getStringExtra("courseId"));
		assertEquals(90, play.getIntExtra("seekTo", -1));
		assertEquals("1001", play.getStringExtra("userId"));
		assertEquals("C101", play.getStringExtra("BanJiId"));

		// The record is stored before the result arrives because the page uploads what is in the
		// store on that result; posted is counted first so only this upload's request is checked.
		record("r-1", "K1012");
		int posted = PortalServer.records("studyRecords").size();
		// Result code 1004 with no data is what starts the upload; the second test sends the same
		// code.
		shadow.receiveResult(play, 1004, null);
		assertTrue(Host.idleUntil(() -> "学习记录上传成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The reload ends while the list is shown: its rows come in on the main thread as its progress dialog goes.
		Thread.sleep(1000);
		assertEquals(ShadowDialog.getLatestDialog().isShowing() ? "学习进度：35%" : "学习进度：43.3%",
				text(lessons.getAdapter().getView(1, null, lessons), R.id.jindu_tv));
		List<Map<String, List<String>>> records = PortalServer.records("studyRecords");
		assertEquals(posted + 1, records.size());
		// The studyRecoedStr parameter of the first request after the earlier count holds a JSON
		// array as text, whose first object is this record with each field Base64 encoded.
		JSONObject sent = new JSONArray(records.get(posted).get("studyRecoedStr").get(0)).getJSONObject(0);
		assertEquals("K1012", decode(sent.getString("courseId")));
		assertEquals("600000", decode(sent.getString("playTime")));
		assertEquals("r-1", decode(sent.getString("sessionId")));
		// After a successful upload the store must be empty.
		assertTrue(db.queryForAll(RecordReturn.class).isEmpty());

		// The portal moved the course on: 300 s of its 60 minutes add 8.3%, and it resumes at 600 s.
		assertTrue(Host.idleUntil(() -> lessons.getAdapter().getCount() == 3
				&& "学习进度：43.3%".equals(text(lessons.getAdapter().getView(1, null, lessons), R.id.jindu_tv)), 5000));
		// The row at position 1 is fetched again from the reloaded adapter so its button belongs
		// to the refreshed lesson.
		lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.to_study_btn).performClick();
		assertTrue(Host.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 5000));
		assertEquals(600, shadow.getNextStartedActivityForResult().intent.getIntExtra("seekTo", -1));
	}

	@Test
	public void aRejectedUploadKeepsTheRecords() throws Exception {
		Activity activity = open("C101");
		// The record names course K9999, for which this test expects the upload to fail and
		// nothing to be posted.
		record("r-2", "K9999");
		int posted = PortalServer.records("studyRecords").size();
		// The player is started by hand rather than from a lesson row, so no wait for the list is
		// needed; request code 4 matches what a row click uses in the first test.
		Intent play = new Intent(activity, LecloudVODActivity.class);
		activity.startActivityForResult(play, 4);
		shadowOf(activity).receiveResult(play, 1004, null);
		assertTrue(Host.idleUntil(() -> "学习记录上传失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(posted, PortalServer.records("studyRecords").size());
		// After the failure the row written above is still the only one in the store.
		assertEquals(1, db.queryForAll(RecordReturn.class).size());
	}

	@Test
	public void aClassTheUserIsNotInFailsToLoad() throws Exception {
		// User 1001 is not in class C999, and the page reports the failed load in a toast.
		open("C999");
		assertTrue(Host.idleUntil(() -> "信息载入失败，请退出重试!".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
