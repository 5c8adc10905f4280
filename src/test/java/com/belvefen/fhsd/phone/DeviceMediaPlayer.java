/*
 * Robolectric shadow of MediaPlayer that remembers the data source and, on prepareAsync, resolves
 * the host of its URI. An unresolvable host puts the player in PREPARING and posts an I/O error to
 * the error listener. Any other source goes through the stock shadow's prepare, which plays it as
 * the registered media info describes.
 */
package com.belvefen.fhsd.phone;

import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The device's part of a MediaPlayer (registered in robolectric.properties): a stream on a host that
 * no server answers here (one that stubs/hosts does not name) fails to prepare with an I/O error, as
 * on a device; every other stream plays as Host describes it.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	private String path;

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		// Kept so prepareAsync can read the host later.
		this.path = path;
		super.setDataSource(path);
	}

	@Implementation
	@Override
	protected void prepareAsync() {
		// A null path or a URI with no host skips the lookup and prepares normally.
		String host = path == null ? null : Uri.parse(path).getHost();
		try {
			if (host != null) {
				InetAddress.getByName(host);
			}
		} catch (UnknownHostException e) {
			// Set to PREPARING first, so the error comes from a player that is preparing, as it
			// does after an asynchronous prepare.
			setState(State.PREPARING);
			postEvent((mp, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
			return;
		}
		super.prepareAsync();
	}
}
