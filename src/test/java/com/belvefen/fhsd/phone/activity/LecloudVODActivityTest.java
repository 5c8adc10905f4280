/*
 * Robolectric tests for LecloudVODActivity, the course video player. open launches it with a
 * resource id, course, user, class id and a 30 s start point. The tests wait until the player logs
 * a play state under the onStateChange tag (played) or reports state 2. They then pause and read
 * the watch records saved for user 1001 (records). The saved lengths follow the main looper's
 * clock, which the tests advance by hand, not the wall clock.
 */
package com.belvefen.fhsd.phone.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lecloud.skin.test.MainActivityTest.field;
import static com.lecloud.skin.test.MainActivityTest.tapForDefinitions;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.braroto.sdk.play.control.PlayController;
import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.R;
import com.lecloud.skin.vod.VODPlayCenter;
import com.lecloud.skin.widget.StreamPopWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LecloudVODActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	private static ActivityController<LecloudVODActivity> open(String resourceId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LecloudVODActivity.class)
				.putExtra("resourceId", resourceId).putExtra("courseId", "K1012").putExtra("userId", "1001")
				.putExtra("BanJiId", "B01").putExtra("seekTo", 30);
		return Robolectric.buildActivity(LecloudVODActivity.class, intent).setup();
	}

	private static List<RecordReturn> records() {
		return new DbHelper<RecordReturn>().queryForAll(RecordReturn.class, "studentID", "1001");
	}

	private static boolean played() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onStateChange")) {
			if (item.msg.equals("PLAYER_VIDEO_PLAY")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void playsFromTheSavedPointAndSavesEachStretchOnPause() throws Exception {
		ActivityController<LecloudVODActivity> controller = open("vu_k1012_b71c");
		assertTrue(Host.idleUntil(LecloudVODActivityTest::played, 20000));
		// Three seconds of looper time is the stretch the first record counts.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		controller.pause();
		List<RecordReturn> saved = records();
		assertEquals(1, saved.size());
		RecordReturn record = saved.get(0);
		// Length 3 is the seconds played; the play time 33000 is the 30 s start plus those 3 s, in
		// ms.
		assertEquals("3", record.getPlayLength());
		assertEquals("33000", record.getPlayTime());
		assertEquals("K1012", record.getCourseID());
		assertEquals("B01", record.getBanJiId());
		assertFalse(record.getStudyBeginTimeStr().isEmpty());

		// After resuming, two more seconds end at 35000 ms, and the second pause adds a record
		// instead of replacing the first.
		controller.resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		controller.pause();
		assertEquals(2, records().size());
		assertTrue(records().stream().anyMatch(r -> r.getPlayLength().equals("2") && r.getPlayTime().equals("35000")));

		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back closes the player with result code 1004.
		assertEquals(1004, shadowOf(controller.get()).getResultCode());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aTapListsTheVideosDefinitionsByNameAndPickingOneChangesTheStream() throws Exception {
		field(StreamPopWindow.class, "mInstance").set(null, null); // a fresh process: the list is built on this xhdpi screen
		LecloudVODActivity activity = open("vu_k1012_b71c").get();
		VODPlayCenter center = (VODPlayCenter) field(LecloudVODActivity.class, "mPlayerView").get(activity);
		// State 2 is play, as PlayerStateCallback numbers them.
		assertTrue(Host.idleUntil(() -> center.getCurrentPlayState() == 2, 20000));
		ViewGroup list = tapForDefinitions(center.getPlayerView());
		assertEquals(2, list.getChildCount());
		assertEquals("高清", ((TextView) list.getChildAt(0).findViewById(R.id.item_stream)).getText().toString());
		assertEquals("标清", ((TextView) list.getChildAt(1).findViewById(R.id.item_stream)).getText().toString());
		// The row text size must match the letv_dimens_text_5 dimension on this xhdpi screen,
		// within 0.01 px.
		assertEquals(activity.getResources().getDimension(R.dimen.letv_dimens_text_5),
				((TextView) list.getChildAt(0).findViewById(R.id.item_stream)).getTextSize(), 0.01f);
		PlayController playController = (PlayController) field(BasePlayCenter.class, "mPlayController").get(center);
		// Whichever of the two definitions is current, the other one is chosen, so the test
		// switches streams whatever the start.
		String other = "mp4_350".equals(playController.getDefinition()) ? "mp4_800" : "mp4_350";
		// Rows are tagged with their definition code, so findViewWithTag finds the one to tap.
		list.findViewWithTag(other).performClick();
		// Passing needs both the new definition and a return to the play state.
		assertTrue(Host.idleUntil(() -> other.equals(playController.getDefinition()) && center.getCurrentPlayState() == 2, 20000));
	}

	@Test
	public void withoutResourceIdItToastsAndSavesNothing() throws Exception {
		// An empty resource id gets a toast and never plays, so pausing saves no record.
		ActivityController<LecloudVODActivity> controller = open("");
		Host.idleFor(500);
		assertEquals("视频标识为空，无法播放！", ShadowToast.getTextOfLatestToast());
		controller.pause();
		assertTrue(records().isEmpty());
	}
}
