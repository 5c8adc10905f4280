/*
 * Checks the demo activity's two players through the log lines it writes. One is a local player
 * started on create; the other is a stream player that buttons create, stop, restart and release.
 * Playback is asynchronous, so each step waits through Host.idleUntil on a count of matching log
 * entries. Counts rather than mere presence show when a second stream player has come up.
 */
package com.eldanex.playerdemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.belvefen.fhsd.phone.Host;
import com.eldanex.player.StreamingPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StreamVideoActivity2Test {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Counts this tag's entries whose message begins with text, so a prefix matches whatever
	 * follows it. ShadowLog keeps every entry logged so far, so a count of 2 means the event
	 * happened twice.
	 */
	private static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(text)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void localPlayerPlaysOnCreateAndTheButtonsDriveBothPlayers() throws Exception {
		StreamVideoActivity2 activity = Robolectric.setupActivity(StreamVideoActivity2.class);
		// The local player started by onCreate must log flag:0 status:8 exactly once before its
		// buttons are used.
		assertTrue(Host.idleUntil(() -> logged("StreamVideoActivity2", "flag:0 status:8") == 1, 3000));
		activity.findViewById(R.id.btn_local_pause).performClick();
		// No idling happens between the click and this check, so the pause and resume lines must
		// be logged during the click itself.
		assertTrue(logged("NativeStreamingPlayer", "[LocalPlayer][playerPause] currentStatus:22") == 1);
		activity.findViewById(R.id.btn_local_start).performClick();
		assertTrue(logged("NativeStreamingPlayer", "[LocalPlayer] [playerResume] player resume,normal start") == 1);

		activity.findViewById(R.id.btn_enable_video_create).performClick();
		assertTrue(Host.idleUntil(() -> logged("StreamVideoActivity2", "flag:1 status:8") == 1, 3000));
		// The first stream player is kept so the test can later see it stopped and replaced.
		StreamingPlayer first = activity.streamPlayer;
		activity.findViewById(R.id.btn_enable_video_stopRender).performClick();
		assertTrue(Host.idleUntil(() -> first.surfaceThreadIsStop, 3000));
		activity.findViewById(R.id.btn_enable_video_restart).performClick();
		// Advancing the main looper 800 ms runs work the restart posted with a delay. The wait
		// then requires both that the old player has stopped and that a second flag:1 status:8
		// line has appeared.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
		assertTrue(Host.idleUntil(() -> first.hasStopped() && logged("StreamVideoActivity2", "flag:1 status:8") == 2, 3000));
		assertNotSame(first, activity.streamPlayer);
		assertFalse(activity.streamPlayer.hasStopped());
	}

	@Test
	public void aLocalStreamThatCannotBeOpenedIsReportedAsAnError() throws Exception {
		String host = System.getProperty("playerdemo.stream.host");
		// The activity's stream host comes from this system property. An unresolvable name makes
		// the local stream log status -1, and the old value is put back in finally.
		System.setProperty("playerdemo.stream.host", "stream.unknown.example");
		try {
			Robolectric.setupActivity(StreamVideoActivity2.class);
			assertTrue(Host.idleUntil(() -> logged("StreamVideoActivity2", "flag:0 status:-1") == 1, 3000));
		} finally {
			System.setProperty("playerdemo.stream.host", host);
		}
	}

	@Test
	public void theStreamButtonsBeforeCreateDoNothingAndRestartCreatesIt() throws Exception {
		StreamVideoActivity2 activity = Robolectric.setupActivity(StreamVideoActivity2.class);
		// Every stream button is clicked before any stream player exists. The wait then expects
		// exactly one flag:1 status:8 line.
		for (int id : new int[] {R.id.btn_enable_video_stopRender, R.id.btn_enable_video_release, R.id.btn_enable_video_justStop,
				R.id.btn_enable_video_stopPlayer, R.id.btn_enable_video_restart}) {
			activity.findViewById(id).performClick();
		}
		assertTrue(Host.idleUntil(() -> logged("StreamVideoActivity2", "flag:1 status:8") == 1, 3000));
	}

	@Test
	public void creatingAgainStopsTheFormerStreamPlayer() throws Exception {
		StreamVideoActivity2 activity = Robolectric.setupActivity(StreamVideoActivity2.class);
		activity.findViewById(R.id.btn_enable_video_create).performClick();
		assertTrue(Host.idleUntil(() -> logged("StreamVideoActivity2", "flag:1 status:8") == 1, 3000));
		StreamingPlayer first = activity.streamPlayer;
		// A second create must stop the first player and bring up a new one, shown by a second
		// flag:1 status:8 line.
		activity.findViewById(R.id.btn_enable_video_create).performClick();
		assertTrue(Host.idleUntil(() -> first.hasStopped() && logged("StreamVideoActivity2", "flag:1 status:8") == 2, 3000));
		activity.findViewById(R.id.btn_enable_video_stopPlayer).performClick();
		assertTrue(Host.idleUntil(() -> activity.streamPlayer.hasStopped(), 3000));
	}
}
