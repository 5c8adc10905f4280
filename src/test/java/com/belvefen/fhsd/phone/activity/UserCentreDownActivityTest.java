/*
 * Tests the downloads screen, which shows rows still downloading in one grid and finished rows in
 * another. The shared row helper saves a RecordDownload as the course screens do and is reused by
 * DownloadTest. Files live under Constant.PATH, which is pointed at a temporary folder. Tapping a
 * moving row starts the Download service with a state extra that toggles between pause and
 * downloading. Delete asks first, then removes the file and row and tells the service.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.CourseInfo;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.service.Download;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserCentreDownActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Saves a download row as the course screens leave it. */
	public static RecordDownload row(String id, String state, String prompt) {
		RecordDownload r = new RecordDownload();
		r.setResourceID(id);
		// Names are built from the id, so r1 is listed as 【选修】安全生产r1, the bracket prefix coming
		// with course type 1.
		r.setResourceName("安全生产" + id);
		r.setTeacher("张老师");
		r.setCourseType("1");
		r.setDownState(state);
		r.setDownPrompt(prompt);
		r.setResourcePath(id + ".mp4");
		r.setDownloadPath("http://resource.portal.example/course/c1.mp4");
		new DbHelper<RecordDownload>().createOrUpdate(r);
		return r;
	}

	@Before
	public void setUp() throws Exception {
		Host.start();
		// Pointing Constant.PATH at the temporary folder keeps each test's files apart, and the
		// rule deletes them afterwards.
		Constant.PATH = folder.getRoot() + "/";
		// These lists are static, so they are cleared here to keep one test's rows out of the
		// next.
		UserCentreDownActivity.recordDownloads = null;
		UserCentreDownActivity.completeDownloads = null;
	}

	@Test
	public void listsRowsPausesOnTapAndMovesAFinishedFileToTheDoneList() throws Exception {
		row("r1", "1", "正在下载...");
		// State "0" marks a finished row, which is why done holds one item at the start.
		row("r2", "0", "");
		CourseInfo lesson = new CourseInfo();
		lesson.setCourseId("k1");
		lesson.setResourceId("r1");
		lesson.setCourseDownload("r1.mp4");
		lesson.setVideoSize(300);
		// The lesson ties resource r1 to a video size of 300. The test expects r1 to move to done
		// once its file on disk holds those 300 bytes.
		new DbHelper<CourseInfo>().createOrUpdate(lesson);
		UserCentreDownActivity activity = Robolectric.setupActivity(UserCentreDownActivity.class);
		GridView moving = activity.findViewById(R.id.down_move_GridView);
		GridView done = activity.findViewById(R.id.down_complete_GridView);
		Host.idleFor(100);
		assertEquals("268 MB", ((TextView) activity.findViewById(R.id.phone_do_size)).getText().toString());
		assertEquals("1.07 GB", ((TextView) activity.findViewById(R.id.phone_all_size)).getText().toString());
		assertEquals("【选修】安全生产r1", ((TextView) moving.getChildAt(0).findViewById(R.id.down_tv_kj_title)).getText().toString());
		assertEquals(1, done.getAdapter().getCount());

		moving.performItemClick(moving.getChildAt(0), 0, 0);
		// Each tap starts the Download service instead of downloading in the screen, so the
		// intent's extras carry the whole request.
		Intent pause = shadowOf(activity).getNextStartedService();
		assertEquals(Download.class.getName(), pause.getComponent().getClassName());
		assertEquals("暂停", pause.getStringExtra("state"));
		assertEquals("r1", pause.getStringExtra("resourceId"));
		Host.idleFor(50);
		assertEquals("暂停", ((TextView) moving.getChildAt(0).findViewById(R.id.down_tv_kj_time)).getText().toString());
		// A tap starts it again, and the next one pauses it.
		moving.performItemClick(moving.getChildAt(0), 0, 0);
		assertEquals("正在下载...", shadowOf(activity).getNextStartedService().getStringExtra("state"));
		moving.performItemClick(moving.getChildAt(0), 0, 0);
		assertEquals("暂停", shadowOf(activity).getNextStartedService().getStringExtra("state"));

		Files.write(new File(Constant.PATH + "r1.mp4").toPath(), new byte[300]);
		// Advancing the main looper by a second lets the screen's timed work run and see the file.
		// r1 then shows in done, leaves moving, and its stored state becomes "0".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, done.getAdapter().getCount());
		assertEquals(0, moving.getAdapter().getCount());
		assertEquals("0", new DbHelper<RecordDownload>().query(RecordDownload.class, "resourceID", "r1").getDownState());
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndTheRowAndTellsTheService() throws Exception {
		row("r3", "1", "暂停");
		row("r4", "0", "");
		File file = new File(Constant.PATH + "r3.mp4");
		Files.write(file.toPath(), new byte[10]);
		Files.write(new File(Constant.PATH + "r4.mp4").toPath(), new byte[10]);
		UserCentreDownActivity activity = Robolectric.setupActivity(UserCentreDownActivity.class);
		GridView moving = activity.findViewById(R.id.down_move_GridView);
		GridView done = activity.findViewById(R.id.down_complete_GridView);
		// The finished row r4 is deleted first, then the moving row r3. Only r3's file and row are
		// checked afterwards, along with the delete sent to the service.
		done.getChildAt(0).findViewById(R.id.down_tv_kj_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, done.getAdapter().getCount());
		moving.getChildAt(0).findViewById(R.id.down_tv_kj_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, moving.getAdapter().getCount());
		Host.idleFor(50);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(file.exists());
		assertEquals(null, new DbHelper<RecordDownload>().query(RecordDownload.class, "resourceID", "r3"));
		// Deleting the moving row sends the service that resource with state 删除, the same intent
		// DownloadTest hands to the service directly.
		assertEquals("删除", shadowOf(activity).getNextStartedService().getStringExtra("state"));
	}
}
