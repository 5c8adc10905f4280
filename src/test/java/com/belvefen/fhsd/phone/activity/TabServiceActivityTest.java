/*
 * Drives the service tab screen under Robolectric. One test clicks each contact row and reads the
 * dial intents those clicks queue. The other presses back twice: the first press only prompts, and
 * the second finishes every activity the application has registered. Host.start runs before each
 * test so both begin from the same prepared environment.
 */
package com.belvefen.fhsd.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.util.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabServiceActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void eachRowOpensTheDialerWithItsNumber() {
		Activity activity = Robolectric.setupActivity(TabServiceActivity.class);
		activity.findViewById(R.id.ll_service_phone).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call after the second
		// click reads that click's own intent and not this one.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		activity.findViewById(R.id.ll_qq_service).performClick();
		assertEquals("tel:01000000000", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void secondBackWithinTwoSecondsClosesEveryRegisteredActivity() {
		Activity other = Robolectric.setupActivity(Activity.class);
		((ActivityUtils) RuntimeEnvironment.getApplication()).addActivity(other);
		Activity activity = Robolectric.setupActivity(TabServiceActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only shows the prompt. No time passes before the second
		// press, so it lands inside the exit window.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertFalse(other.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(other.isFinishing());
		assertTrue(activity.isFinishing());
	}
}
