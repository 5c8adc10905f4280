/*
 * Sets up EGL 1.4 for drawing into a SurfaceHolder's surface: it gets and initializes the default
 * display, picks one 8-bit RGB config for GL ES 1 or 2, creates a context and a window surface,
 * and makes them current on the calling thread. Every failed step goes through fail, which logs
 * the EGL error and calls destroy, so a false result leaves all three handles reset. destroy
 * releases in reverse order and does nothing a second time.
 */
package com.eldanex.player;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

/**
 * EGL display, context and window surface of the render thread. initialize and destroy run on
 * that thread, so the context is current there.
 */
public class StreamingPlayerEGLHelper {
	private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
	private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
	private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

	/**
	 * @param glVersion 2 for GL ES 2, 1 for GL ES 1.x
	 * @return false when any EGL step fails; nothing is left allocated then
	 */
	public boolean initialize(SurfaceHolder holder, int glVersion) {
		try {
			mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			// eglInitialize writes the major version to index 0 and the minor version to index 1.
			int[] version = new int[2];
			if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
				return fail("eglInitialize");
			}
			// Asks for 8 bits each of red, green and blue, renderable by the chosen GL ES version,
			// with no alpha or depth requirement.
			int[] attribs = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
					EGL14.EGL_RENDERABLE_TYPE, glVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
					EGL14.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			// Only the first match is taken; a zero count means nothing matched even though the
			// call itself succeeded.
			if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
				return fail("eglChooseConfig");
			}
			// The client version has to agree with the renderable bit chosen above, e.g. 2 with
			// the ES2 bit.
			int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE };
			mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
			if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
				return fail("eglCreateContext");
			}
			mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], holder.getSurface(),
					new int[] { EGL14.EGL_NONE }, 0);
			if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
				return fail("eglCreateWindowSurface");
			}
			// Binding the surface for both drawing and reading makes GL calls on this thread
			// render to the window.
			if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
				return fail("eglMakeCurrent");
			}
			return true;
		} catch (RuntimeException e) {
			PlayerLog.printStackTrace(e);
			return fail("exception");
		}
	}

	public void destroy() {
		if (mDisplay != EGL14.EGL_NO_DISPLAY) {
			// Unbinding first lets the surface and context be destroyed at once instead of when
			// they stop being current.
			EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			if (mSurface != EGL14.EGL_NO_SURFACE) {
				EGL14.eglDestroySurface(mDisplay, mSurface);
			}
			if (mContext != EGL14.EGL_NO_CONTEXT) {
				EGL14.eglDestroyContext(mDisplay, mContext);
			}
			EGL14.eglTerminate(mDisplay);
		}
		// Resetting after terminate makes a second destroy, or a fail after destroy, do nothing.
		mDisplay = EGL14.EGL_NO_DISPLAY;
		mContext = EGL14.EGL_NO_CONTEXT;
		mSurface = EGL14.EGL_NO_SURFACE;
	}

	private boolean fail(String step) {
		// eglGetError is read before destroy, whose EGL calls would replace the error.
		PlayerLog.e("StreamingPlayerEGLHelper", step + " failed, error " + EGL14.eglGetError());
		destroy();
		return false;
	}
}
