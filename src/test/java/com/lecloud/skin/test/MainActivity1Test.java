/*
 * Drives the demo activity that plays video on demand. On setup it plays the video, and each test
 * waits for the PLAYER_VIDEO_PLAY state line before acting. Swipes on the player are checked
 * against the music stream volume, the window brightness and the play position. The player view is
 * read through the reflection helper in MainActivityTest.
 */
package com.lecloud.skin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvefen.fhsd.phone.Host;
import com.lecloud.skin.R;
import com.lecloud.skin.vod.VODPlayCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	private static VODPlayCenter center(MainActivity1 activity) throws Exception {
		// mPlayerView is read through MainActivityTest.field, which opens the private field.
		return (VODPlayCenter) MainActivityTest.field(MainActivity1.class, "mPlayerView").get(activity);
	}

	/**
	 * Matches the whole message exactly, among entries logged under the onStateChange tag.
	 */
	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onStateChange")) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void playsTheStubVideoOnCreateLogsItsStatesAndSavesThePlayLog() throws Exception {
		ActivityController<MainActivity1> controller = Robolectric.buildActivity(MainActivity1.class).setup();
		assertTrue(Host.idleUntil(() -> logged("PLAYER_VIDEO_PLAY"), 20000));
		controller.get().findViewById(R.id.bt_showlog).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("播放日志已保存："));
		// PLAYER_STOP is checked right after destroy with no idling, so it must be logged during
		// the lifecycle calls.
		controller.pause().stop().destroy();
		assertTrue(logged("PLAYER_STOP"));
	}

	/**
	 * Sends down, one move and up at 0, 20 and 40 ms, so the player judges each gesture from its
	 * start and end points only.
	 */
	private static void swipe(View view, float x1, float y1, float x2, float y2) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void swipesOnThePlayerSetVolumeBrightnessAndPosition() throws Exception {
		MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
		assertTrue(Host.idleUntil(() -> logged("PLAYER_VIDEO_PLAY"), 20000));
		View player = ((ViewGroup) activity.findViewById(R.id.layout_player)).getChildAt(0);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An upward drag at x 300 must raise the volume. A downward drag at x 20 must set
		// brightness to 0.5. A horizontal drag from x 100 to 260 must seek so that, after 300 ms
		// of idling, the position is 300 within 5.
		swipe(player, 300, 200, 300, 80);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
		swipe(player, 20, 80, 20, 200);
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
		swipe(player, 100, 100, 260, 100);
		Host.idleFor(300);
		assertEquals(300, center(activity).getCurrentPosition(), 5);
	}
}
