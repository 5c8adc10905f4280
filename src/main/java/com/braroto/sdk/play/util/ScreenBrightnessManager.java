/*
 * Sets and reads the brightness of an activity's own window on a 0 to 255 scale, which the window
 * stores as a 0 to 1 fraction.
 */
package com.braroto.sdk.play.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of the player's window, 0 to 255.
 */
public class ScreenBrightnessManager {

	public static void setScreenBrightness(Activity activity, int value) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// 128 becomes about 0.5; a negative value makes the window follow the system brightness
		// again.
		params.screenBrightness = value / 255f;
		activity.getWindow().setAttributes(params);
	}

	/** The window's own brightness once set, else the system's. */
	public static int getScreenBrightness(Activity activity) {
		float own = activity.getWindow().getAttributes().screenBrightness;
		// A negative fraction means the window has no own value; 0.5 reads back as 128.
		if (own >= 0) {
			return Math.round(own * 255);
		}
		// The system brightness, or 255 when the setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}
}
