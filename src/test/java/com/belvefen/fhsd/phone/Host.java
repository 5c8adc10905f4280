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
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		return app;
	}

	/** The device's media player opens any stream: ten minutes long, first frame shown at once. */
	private static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
			info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			return info;
		});
	}

	public static void wifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void offline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds (false when it times out). */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** Runs the main looper for a while, as the user waits. */
	public static void idleFor(long ms) throws InterruptedException {
		idleUntil(() -> false, ms);
	}
}
