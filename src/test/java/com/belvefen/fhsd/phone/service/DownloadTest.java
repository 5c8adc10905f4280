/*
 * Runs the Download service against the downloads screen. tap clicks the first moving row, takes
 * the intent the screen started and delivers it to a service built in setUp, so the screen decides
 * the state and the service acts on it. The tests cover a fresh download ending done with a
 * notification, pause then resume of a partly written file, and a delete that drops the row and
 * refreshes the screen's static list.
 */
package com.belvefen.fhsd.phone.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.activity.UserCentreDownActivity;
import com.belvefen.fhsd.phone.activity.UserCentreDownActivityTest;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordDownload;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final DbHelper<RecordDownload> db = new DbHelper<RecordDownload>();
	private UserCentreDownActivity activity;
	private ServiceController<Download> service;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Constant.PATH = folder.getRoot() + "/";
		UserCentreDownActivity.recordDownloads = null;
		UserCentreDownActivity.completeDownloads = null;
		// One service instance is created per test and reused, so a second tap reaches the same
		// service that handled the first.
		service = Robolectric.buildService(Download.class).create();
	}

	/** Taps the first row in progress on the downloads screen and hands its intent to the service. */
	private void tap(int startId) {
		// The activity is set up on the first tap only. Later taps click the same screen, whose
		// row then holds the toggled state.
		if (activity == null) {
			activity = Robolectric.setupActivity(UserCentreDownActivity.class);
		}
		GridView moving = activity.findViewById(R.id.down_move_GridView);
		moving.performItemClick(moving.getChildAt(0), 0, 0);
		// Each command gets its own startId, as the pause and resume test passes 1 and then 2.
		service.withIntent(shadowOf(activity).getNextStartedService()).startCommand(0, startId);
	}

	private boolean done() {
		// State "0" is what a finished row holds, as on the downloads screen.
		return "0".equals(db.query(RecordDownload.class, "resourceID", "r1").getDownState());
	}

	@Test
	public void tapOnAWaitingRowDownloadsTheCourseFileToDoneWithANotice() throws Exception {
		UserCentreDownActivityTest.row("r1", "1", "准备下载");
		tap(1);
		assertTrue(Host.idleUntil(this::done, 5000));
		// The bytes are written under Constant.PATH with the row's resourcePath, r1.mp4, and not
		// under the url's file name.
		assertArrayEquals(PortalServer.file("course/c1.mp4"), Files.readAllBytes(new File(Constant.PATH + "r1.mp4").toPath()));
		assertEquals(100, db.query(RecordDownload.class, "resourceID", "r1").getDownSize());
		// A finished row is taken off the screen's static list of rows in progress.
		assertTrue(UserCentreDownActivity.recordDownloads.isEmpty());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成！", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void pauseMarksTheRowAndTheNextTapResumesThePartialFile() throws Exception {
		UserCentreDownActivityTest.row("r1", "1", "正在下载...");
		byte[] course = PortalServer.file("course/c1.mp4");
		// Only the first 5000 bytes are on disk and the row reads downloading. The first tap
		// pauses it, and the second must end with exactly the full course file.
		Files.write(new File(Constant.PATH + "r1.mp4").toPath(), Arrays.copyOf(course, 5000));
		tap(1);
		assertEquals("暂停", db.query(RecordDownload.class, "resourceID", "r1").getDownPrompt());
		tap(2);
		assertTrue(Host.idleUntil(this::done, 5000));
		assertArrayEquals(course, Files.readAllBytes(new File(Constant.PATH + "r1.mp4").toPath()));
	}

	@Test
	public void deleteRemovesTheRowAndReloadsTheList() throws Exception {
		UserCentreDownActivityTest.row("r1", "1", "暂停");
		UserCentreDownActivityTest.row("r2", "1", "暂停");
		Robolectric.setupActivity(UserCentreDownActivity.class);
		Intent delete = new Intent().putExtra("resourceId", "r1").putExtra("state", "删除");
		service.withIntent(delete).startCommand(0, 1);
		assertEquals(null, db.query(RecordDownload.class, "resourceID", "r1"));
		// After deleting, the service reloads the screen's static list, so only r2 remains.
		assertEquals("r2", UserCentreDownActivity.recordDownloads.get(0).getResourceID());
		assertEquals(1, UserCentreDownActivity.recordDownloads.size());
	}
}
