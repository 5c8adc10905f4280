/*
 * Draws a StreamingPlayer's video on its own render thread, which follows this view's surface
 * lifecycle. ensureGLThread starts the thread, either from setStreamingPlayer when the surface
 * already exists or from surfaceCreated. The thread waits for the surface, sets up EGL and then
 * calls the player's renderVideo in a loop. The loop ends when the volatile surface flag drops or
 * the runnable's exit flag is set. The player's surfaceThreadIsStop is cleared when the thread
 * starts and set again when it ends, and the player's forceStop waits on it.
 */
package com.eldanex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.letv.player.BaseSurfaceView;

public class StreamVideoSurfaceView extends BaseSurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "libMediaPlayer";

	private StreamingPlayer player = null;

	private volatile boolean isSurfaceAvailable = false;

	private GLRunnable m_glRunnable;

	private Thread m_glThread;

	public StreamVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 使surfaceview显示在播放界面之上
		setZOrderMediaOverlay(true);
		getHolder().addCallback(this);
	}

	public void setStreamingPlayer(StreamingPlayer tempPlayer) {
		player = tempPlayer;
		if (isSurfaceAvailable()) {
			ensureGLThread();
		}
	}

	public void ensureGLThread() {
		Log.e(TAG, "ensureGLThread [address]" + m_glRunnable);
		// A new thread is started only while no runnable is held, so repeated calls from
		// setStreamingPlayer and surfaceCreated start nothing more.
		if (m_glRunnable == null) {
			m_glRunnable = new GLRunnable(player);
			if (player != null) {
				// Cleared before the thread starts, so a forceStop issued right away still waits
				// for this thread.
				player.surfaceThreadIsStop = false;
			}
			m_glThread = new Thread(m_glRunnable, "GL_Thread");
			m_glThread.start();
		} else {
			Log.e(TAG, "runnable is not null");
		}
	}

	@Override
	public boolean isSurfaceAvailable() {
		return isSurfaceAvailable;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		log("surfaceCreated ");

		isSurfaceAvailable = true;

		restoreVideoResource();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		log("surface destory");

		isSurfaceAvailable = false;

		releaseVideoResource("cause by ssurface Destroyed");
		// the render thread must end before the surface goes, as it draws to it and holds EGL on it
		if (m_glThread != null) {
			try {
				m_glThread.join();
			} catch (InterruptedException e) {
				PlayerLog.printStackTrace(e);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		log("surfaceChanged w = " + w + ", h = " + h);

		if (player != null) {
			player.setViewSize(w, h);
		}
	}

	/**
	 * Enables the player's video channel and starts the render thread. Without a player it does
	 * nothing, and setStreamingPlayer starts the thread once a player is given.
	 */
	public void restoreVideoResource() {

		log("restoreVideoResource");

		if (player != null) {
			player.enableVideoChannel(true);
		}

		if (player != null) {
			ensureGLThread();
		}
	}

	public void releaseVideoResource(String info) {
		stopGLThread(info);
	}

	/**
	 * Only asks the current runnable to exit and drops the reference without waiting for the
	 * thread. surfaceDestroyed is the caller that joins it.
	 */
	public void stopGLThread(String tempInfo) {
		if (m_glRunnable != null) {
			if (m_glRunnable.stop()) {
				m_glRunnable = null;
			}
		}
		m_glRunnable = null;
	}

	private class GLRunnable implements Runnable {

		private StreamingPlayerEGLHelper eglHelper;

		private volatile boolean bExit = false;

		private StreamingPlayer player;

		public GLRunnable(StreamingPlayer player) {
			this.player = player;
		}

		@Override
		public void run() {

			eglHelper = new StreamingPlayerEGLHelper();

			log("run start, wait creating surface");

			// Polls about every millisecond until the surface exists. A stop request during this
			// wait ends the thread before any EGL setup.
			while (!isSurfaceAvailable()) {
				if (bExit) {
					log("exit for surfaceunavailable");
					if (player != null) {
						player.surfaceThreadIsStop = true;
					}
					return;
				}
				try {
					Thread.sleep(1, 10);
				} catch (InterruptedException e) {
					PlayerLog.printStackTrace(e);
				}
			}

			log("init gl surface");

			if (isSurfaceAvailable()) {
				SurfaceHolder holder = getHolder();
				// try GL ES 2 first, then fall back to GL ES 1.x
				if (eglHelper.initialize(holder, 2)) {
					log("EGL initialized for GL ES version 2");
				} else if (eglHelper.initialize(holder, 1)) {
					log("EGL initialized for GL ES version 1.x");
				} else {
					log("Error initializing EGL. GL thread terminating...");
					eglHelper = null;
					if (player != null) {
						player.surfaceThreadIsStop = true;
					}
					return;
				}
			} else {
				log("EGL initialized for GL ES : surfaceHolder error !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}

			log("start rendering");

			while (!bExit && isSurfaceAvailable()) {
				if (player != null && !player.hasStopped()) {
					// A result of -1 means no frame was ready, so the thread backs off 50 ms
					// instead of spinning.
					int i = player.renderVideo();
					if (i == -1) {
						try {
							Thread.sleep(50);
						} catch (Exception e) {
							PlayerLog.printStackTrace(e);
						}
					}
				} else {
					// The player is stopped or missing. This sets the exit flag, so the loop ends
					// on its next check.
					stopGLThread("cause by player is null");
				}
			}

			// Tells the player's forceStop waiter that the render loop has ended, so renderVideo
			// is not called again.
			if (player != null) {
				player.surfaceThreadIsStop = true;
			}
			log("GL thread begin exiting...");

			if (player != null) {
				player.enableVideoChannel(false);
			}

			if (eglHelper != null) {
				log("GL thread begin destroy EGL...");
				eglHelper.destroy();
				eglHelper = null;
				log("GL thread EGL destroyed.");
			}

			log("GL thread finsih exit.");

		}

		/**
		 * Always returns true. It only sets the volatile flag that the wait loop and the render
		 * loop read.
		 */
		public boolean stop() {
			bExit = true;
			return true;
		}

	}

	private void log(String msg) {
		msg = "[surfaceView]" + msg;
		PlayerLog.d(TAG, msg);
	}

}
