/*
 * Drives the live demo activity. A typed live id is played, and a tap on the player opens the
 * definition popup. Choosing the other definition switches the stream. Pausing, resuming and
 * destroying the activity move the play center's state. Private fields are reached through field,
 * which the other demo test also uses, and states are compared as the numbers getCurrentPlayState
 * returns.
 */
package com.lecloud.skin.test;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.braroto.sdk.play.control.PlayController;
import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.R;
import com.lecloud.skin.live.LivePlayCenter;
import com.lecloud.skin.widget.StreamPopWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, which is why
	 * mPlayController is read through BasePlayCenter. setAccessible lets private fields be read.
	 */
	public static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The user taps the player, which opens its definition list; returns the list's rows. */
	public static ViewGroup tapForDefinitions(View player) throws Exception {
		// A down and an up at the same point 50 ms apart make a tap. Idling 400 ms lets the popup
		// show before its rows are read from the StreamPopWindow instance's mStreamLayout field.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
		return (ViewGroup) field(StreamPopWindow.class, "mStreamLayout").get(StreamPopWindow.getInstance(player.getContext()));
	}

	private static LivePlayCenter center(MainActivity activity) throws Exception {
		return (LivePlayCenter) field(MainActivity.class, "mPlayerView").get(activity);
	}

	@Test
	public void playsTheTypedLiveListsItsDefinitionsOnATapAndPausesAndResumesWithTheScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		LivePlayCenter center = center(activity);
		((EditText) activity.findViewById(R.id.testET)).setText("201512150001");
		activity.findViewById(R.id.testBtn).performClick();
		assertTrue(Host.idleUntil(() -> center.getCurrentPlayState() == 2, 20000));
		ViewGroup definitions = tapForDefinitions(center.getPlayerView());
		assertTrue(StreamPopWindow.getInstance(activity).isShowing());
		PlayController playController = (PlayController) field(BasePlayCenter.class, "mPlayController").get(center);
		// Picks whichever of 13 and 16 is not current, so the click always asks for a change. Rows
		// are found by a tag equal to the definition.
		String other = "13".equals(playController.getDefinition()) ? "16" : "13";
		definitions.findViewWithTag(other).performClick();
		// Idling 800 ms runs the switch's posted work. The wait then needs the new definition and
		// state 2 together.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
		assertTrue(Host.idleUntil(() -> other.equals(playController.getDefinition()) && center.getCurrentPlayState() == 2, 20000));
		controller.pause();
		// No idling follows pause, so state 3 must be set during the pause call itself.
		assertEquals(3, center.getCurrentPlayState());
		controller.resume();
		assertTrue(Host.idleUntil(() -> center.getCurrentPlayState() == 2, 20000));
		controller.pause().stop().destroy();
		assertEquals(6, center.getCurrentPlayState());
	}

	@Test
	public void anUnknownLiveShowsTheNotice() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The field's preset id is the unknown live. Pressing the button with it must show the
		// error message and make the error code visible.
		assertEquals("201412083000001", ((EditText) activity.findViewById(R.id.testET)).getText().toString());
		activity.findViewById(R.id.testBtn).performClick();
		assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.tv_error_message).isShown(), 20000));
		assertEquals("→_→ 播放失败，请稍候再试试吧", ((TextView) activity.findViewById(R.id.tv_error_message)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_code).getVisibility());
	}
}
