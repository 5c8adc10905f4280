/*
 * Test helpers that set up the simulated device and drive its main looper in step with wall-clock
 * time. start must run first in each test: it starts the portal stub, turns Wi-Fi on, installs the
 * media info that DeviceMediaPlayer's resolvable streams use, registers storage stats and grants
 * permissions. idleUntil and idleFor then let background threads work in real time while the
 * looper's clock advances by the same amount, so delayed tasks posted by the app fire as they
 * would on a device.
 */
package com.belvefen.fhsd.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** What the device and its user do for the app: network, permissions, the portal, time to run. */
public class Host {

	/** Starts the portal stub, switches the network to Wi-Fi, gives the storage and media and grants the manifest's permissions. */
	public static Application start() throws Exception {
		PortalServer.start();
		Application app = RuntimeEnvironment.getApplication();
		wifi(app);
		media();
		// The device's internal storage: 1 GiB, a quarter of it free (4096-byte blocks).
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// When the manifest requests no permissions, the array is null and there is nothing to
		// grant.
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		return app;
	}

	/** The device's media player opens any stream on a host that stubs/hosts names (DeviceMediaPlayer): ten minutes long, first frame shown at once. */
	private static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// 600000 ms is the ten-minute duration; the 0 is the preparation delay, so prepare
			// completes at once.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
			info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			return info;
		});
	}

	public static void wifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is what the app sees when it checks connectivity.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void offline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the device reports that there is no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds (false when it times out); its clock moves on by the time waited, as on a device. */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		// last is the wall-clock time already given to the looper; each pass hands it only the
		// time since then, so a 5000 ms wait moves the looper clock about 5000 ms in steps of
		// roughly 20 ms plus work time.
		long last = System.currentTimeMillis();
		long end = last + timeoutMs;
		while (last < end) {
			last = pass(last);
			if (done.getAsBoolean()) {
				return true;
			}
			// The sleep lets background threads run between passes.
			Thread.sleep(20);
		}
		// The last sleep's time has not reached the looper yet; this pass runs whatever it makes
		// due before the condition is checked one final time.
		pass(last);
		return done.getAsBoolean();
	}

	/** Moves the main looper's clock on by the time since the last pass, running what falls due. */
	private static long pass(long last) {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
		return now;
	}

	/** Runs the main looper for a while, as the user waits. */
	public static void idleFor(long ms) throws InterruptedException {
		// A condition that never holds makes it wait out the whole time.
		idleUntil(() -> false, ms);
	}
}
