/*
 * Manual launcher, run as a JUnit test, that walks the app's screens after Host.start. For up to
 * eight steps it builds the activity named by the current intent, drives it through its lifecycle,
 * idles the looper for the settle time, and prints the visible texts, any showing dialog and the
 * latest toast. It then follows the next activity that screen started, and stops when none was
 * started or the intent names no component.
 */
package com.belvefen.fhsd.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app in its host (not part of the test run; run by name):
 * mvn -q test -Dtest=Start [-Dactivity=com.belvefen.fhsd.phone.activity.TabServiceActivity]
 * Launches the activity (default: the launcher, SkipActivity), runs the main looper until the screen
 * settles, prints its texts, and launches each activity the app starts in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.start();
		String name = System.getProperty("activity", "com.belvefen.fhsd.phone.activity.SkipActivity");
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		Set<String> seen = new HashSet<String>();
		// The eight-step cap keeps screens that start each other in a loop from running forever.
		for (int step = 0; intent != null && step < 8; step++) {
			// The named class must load and be an Activity; otherwise forName or asSubclass throws
			// and the run fails.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
			Activity activity = controller.get();
			if (!activity.isFinishing()) { // as the device, which neither starts nor resumes a screen that finished in onCreate
				controller.start().postCreate(null).resume().visible();
			}
			// The settle property, 4000 ms by default, sets how long each screen idles before its
			// texts are printed.
			Host.idleFor(Long.getLong("settle", 4000));
			print(activity);
			// Only the earliest started intent is followed; getNextStartedActivity also takes it
			// off the queue.
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null || intent.getComponent() == null || !seen.add(intent.getComponent().getClassName() + step)) {
				break;
			}
			System.out.println("==> starts " + intent.getComponent().getClassName());
		}
	}

	private static void print(Activity activity) {
		System.out.println("==== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		texts(activity.getWindow().getDecorView(), "  ");
		// Only the most recent dialog is checked, and only if it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			texts(dialog.getWindow().getDecorView(), "    ");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void texts(View view, String indent) {
		// A view that is not VISIBLE is skipped together with all its children, so only text a
		// user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Every TextView subclass with text, buttons and edit fields included, prints at the same
		// indent whatever its depth.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), indent);
			}
		}
	}
}
