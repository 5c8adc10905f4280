/*
 * Shadow of SurfaceView whose holder hands out a released Surface until the view is attached.
 * Attaching swaps in a Surface backed by a new SurfaceTexture and tells each registered callback
 * that the surface was created and then changed to the view's current size. getHolder always
 * returns the same holder, so callbacks added before attachment are the ones notified.
 */
package com.belvefen.fhsd.phone;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The device's part of a SurfaceView (registered in robolectric.properties): its holder has a valid
 * Surface once the view is attached to its window, where the surface is created and sized.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {

	private final DeviceHolder holder = new DeviceHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		holder.surface = new Surface(new SurfaceTexture(0));
		// Iterates over a copy, so a callback that adds or removes callbacks while being notified
		// does not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			// The format is fixed to RGBA_8888, and the size is the view's size at attach time.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
		}
	}

	public static class DeviceHolder extends FakeSurfaceHolder {
		private Surface surface = new Surface();

		public DeviceHolder() {
			// Released at once, so code that checks the surface before the view is attached finds
			// it unusable.
			surface.release();
		}

		@Override
		public Surface getSurface() {
			return surface;
		}
	}
}
