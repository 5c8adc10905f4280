package com.lecloud.skin.test;

import static org.junit.Assert.assertTrue;

import com.belvefen.fhsd.phone.Host;
import com.lecloud.skin.R;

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
		controller.pause().stop().destroy();
		assertTrue(logged("PLAYER_STOP"));
	}
}
