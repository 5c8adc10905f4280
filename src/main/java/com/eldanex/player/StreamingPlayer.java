/*
 * Java side of a native streaming player. The libraries are loaded and the native layer is
 * initialised once per class load. Each instance registers with native_setup, passing a weak
 * reference to itself, and gets back a play id. Native events come back through
 * postEventFromNative, which forwards them to the callback together with the player flag and id,
 * and event -1 triggers forceStop. An attached StreamVideoSurfaceView calls renderVideo from its
 * render thread. forceStop uses surfaceThreadIsStop to hold stop and release until that thread has
 * ended.
 */
package com.eldanex.player;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.letv.player.BasePlayer;
import com.letv.player.StreamingPlayerCallBack;

import java.lang.ref.WeakReference;

public class StreamingPlayer extends BasePlayer {
	private static final String TAG = "StreamingPlayer";

	private static int surfaceViewId;

	static {
		System.loadLibrary("ffmpeg");
		System.loadLibrary("ggmedia");
		native_initialize();
	}

	private int mNativeContext;

	/**
	 * if mIsStop == true native events are no longer passed to the call back
	 */
	private boolean mIsStop = false;

	/**
	 * flag indicate play url is no url
	 */
	private boolean mIsNoUrl = false;

	/**
	 * Id returned by native_setup. It goes back to INVALID_PLAY_ID after stop, and play, stop and
	 * renderVideo skip the native call while it holds that value.
	 */
	private int playId = INVALID_PLAY_ID;
	private StreamingPlayerCallBack mCallBack;
	/**
	 * Passed to every callback event and prefixed to each log line, so the caller can tell players
	 * apart.
	 */
	private int mPlayerFlag = -1;

	private String mPlayingUrl = "no url";

	/**
	 * this flag indicate the out call state
	 */
	private boolean mForPhoneState = false;

	/**
	 * this flag caches the player video state
	 */
	private int mCacheVideoState = -2;

	private boolean mIsFristCreate = true;

	private boolean isForceStop = false;

	/**
	 * Handler() binds to the Looper of the thread that constructs the player, so construction must
	 * happen on a thread that has one.
	 */
	public Handler handler = new Handler();

	public static final int INVALID_PLAY_ID = -1;

	/**
	 * A null or empty url becomes "no url" and sets mIsNoUrl. For example, passing "" gives mUrl
	 * and mPlayingUrl equal to "no url" and makes getNoUrl return true. A caller passing the
	 * literal "no url" gets the same result.
	 */
	public StreamingPlayer(String url, int playerFlag, int audioChannel, int audioSampleRate, int videoFps,
			int videoWidth, int videoHeight, String audioData, String videoData) {
		String tempUrl = url;

		// No render thread exists yet, so forceStop has nothing to wait for until a view starts
		// one.
		surfaceThreadIsStop = true;

		mPlayerFlag = playerFlag;

		log("StreamingPlayer, url = " + url);

		if (TextUtils.isEmpty(url)) {
			tempUrl = "no url";
		}

		mUrl = tempUrl;
		mNeedsVideo = true;
		mNeedsAudio = true;

		// A weak reference lets the native side hold the player without keeping it from being
		// collected. postEventFromNative resolves it back.
		playId = native_setup(new WeakReference<StreamingPlayer>(this), mUrl, mNeedsVideo, mNeedsAudio, audioChannel,
				audioSampleRate, videoFps, videoWidth, videoHeight, audioData, videoData);

		mPlayingUrl = tempUrl;

		if (TextUtils.equals(tempUrl, "no url")) {
			mIsNoUrl = true;
		}
	}

	public StreamingPlayerCallBack getStreamingPlayerCallBack() {
		return mCallBack;
	}

	public void setPhoneState(boolean phoneState) {
		mForPhoneState = phoneState;
	}

	public boolean getPhoneState() {
		return mForPhoneState;
	}

	/**
	 * Called from native code, on whatever thread the native side uses. Events are dropped once
	 * the player is stopped or collected, and any exception is printed and swallowed. For example,
	 * event -1 on a live player reaches the callback as videoStatus(-1, flag, id) and then
	 * triggers forceStop.
	 */
	private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {
		try {
			Object tempObj = ((WeakReference) mediaplayer_ref).get();

			if (tempObj != null) {

				StreamingPlayer thisPlayer = (StreamingPlayer) tempObj;

				if (thisPlayer.mIsStop) {
					return;
				}

				StreamingPlayerCallBack streamingPlayerCallBack = thisPlayer.getStreamingPlayerCallBack();

				thisPlayer.log("postEventFromNative = " + what + "[threadName]:" + Thread.currentThread().getName());

				if (streamingPlayerCallBack != null) {
					streamingPlayerCallBack.videoStatus(what, thisPlayer.getPlayerFlag(), thisPlayer.playId);
				} else {
					thisPlayer.log("postEventFromNative streamingPlayerCallBack is null");
				}
			} else {
				PlayerLog.e("StreamingPlayer", "postEventFromNative StreamingPlayer obj had been gc");
			}

			// Event -1 triggers forceStop even when no callback is set, but never after stop,
			// because of the early return above.
			if (what == -1 && tempObj != null) {
				((StreamingPlayer) tempObj).forceStop();
			}
			PlayerLog.d(TAG, "postEventFromNative ok [threadName]:" + Thread.currentThread().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPlayerFlag(int flag) {
		mPlayerFlag = flag;
	}

	public int getPlayerFlag() {
		return mPlayerFlag;
	}

	public int getPlayerId() {
		return playId;
	}

	public String getPlayingUrl() {
		return mPlayingUrl;
	}

	public void setVideoState(int videoState) {
		mCacheVideoState = videoState;
	}

	public int getVideoState() {
		return mCacheVideoState;
	}

	public boolean getNoUrl() {
		return mIsNoUrl;
	}

	@Override
	public boolean play() {
		boolean isPlaySuccess = false;
		if (playId != INVALID_PLAY_ID) {
			_play();
			isForceStop = false;
			isPlaySuccess = true;
		}
		return isPlaySuccess;
	}

	@Override
	public void stop() {
		// Set first, so later native events are dropped and the view's render loop sees hasStopped
		// and ends.
		mIsStop = true;
		mCallBack = null;
		if (playId != INVALID_PLAY_ID) {
			_stop();
			// Resetting the id makes a second stop skip _stop, and makes renderVideo return -1.
			playId = INVALID_PLAY_ID;
		}
	}

	public int renderVideo() {
		if (playId != INVALID_PLAY_ID) {
			return _renderVideo();
		}
		return -1;
	}

	/**
	 * Clears the callback, then frees native state whatever the play id is. forceStop calls it
	 * right after stop.
	 */
	public void release() {
		mCallBack = null;
		_release();
	}

	/**
	 * False while a render thread of this player runs: the view clears it when it starts one, and
	 * the thread sets it again when it ends.
	 */
	public volatile boolean surfaceThreadIsStop = true;

	/**
	 * Only the render thread's exit flag is set here, if a view is attached. The pooled task polls
	 * every 10 ms while a render thread of this player runs and the view is attached. Only then
	 * do stop and release run, so native resources are never freed while renderVideo may still be
	 * running.
	 */
	@Override
	public void forceStop() {
		// 如果有线程等待, 肯定得等线程结束, 所以线程释放要放在线程运行一个函数中
		// must first close thread ,then close video or audio
		if (m_videoView != null) {
			m_videoView.stopGLThread("cause by forceStop");
		}
		// The wait runs on a pooled thread, so the caller, possibly the native event thread, is
		// not blocked.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int sleepTime = 0;
				// forcestop是在线程中, 所以要等surface线程停止
				while (!surfaceThreadIsStop && m_videoView != null) {
					sleepTime += 10;
					try {
						Thread.sleep(10);
						log("[player] waiting to stop!");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				log("forceStop [threadName]:" + Thread.currentThread().getName());
				stop();
				release();
			}
		});
	}

	private String mUrl;

	private boolean mNeedsVideo;

	private boolean mNeedsAudio;

	/**
	 * Volatile because the pooled forceStop task reads it while other threads attach or detach
	 * views.
	 */
	private volatile StreamVideoSurfaceView m_videoView;

	private native int native_setup(Object mediaplayer_ref, String url, boolean isNeedsVideo, boolean isNeedsAudio,
			int audioChannel, int audioSampleRate, int videoFps, int videoWidth, int videoHeight, String audioData,
			String videoData);

	public native void setExtraData(String name, String data);

	public native void setAudioChannels(int audioChannels);

	public native void setAudioSampleRate(int sampleRate);

	public native void setVideoFPS(int fps);

	public native void setOriginalVideoSize(int orginalWidth, int orginalHeight);

	public native void pause();

	public native void resume();

	private native void _play() throws IllegalStateException;

	private native void _stop() throws IllegalStateException;

	private native float getCurrentPosition();

	private native long getTotalDuration();

	public native void mute();

	public native void unmute();

	private native void _seekToPosition(float seekPosition);

	public native boolean _enableAudioChannel(boolean isEnable);

	public native boolean _enableVideoChannel(boolean isEnable);

	public native void _setViewSize(int width, int height);

	public native boolean _isPlaying();

	/**
	 * invoked in video render thread
	 * 
	 * @return -1 if there is no video to render
	 */
	private native int _renderVideo();

	private native float _GetBufferedDuraion();

	private native float _GetBufferedPercent();

	private native float _GetActualVideoWidth();

	private native float _GetActualVideoHeight();

	private native void _release();

	private static native final void native_initialize() throws RuntimeException;

	public float GetBufferedDuraion() {
		return _GetBufferedDuraion();
	}

	@Override
	public int GetBufferedPercent() {
		return (int) _GetBufferedPercent();
	}

	@Override
	protected void finalize() {
		// Native cleanup runs when the collector finalises the object, separately from release.
		native_finalize();
	}

	private native final void native_finalize();

	public boolean hasStopped() {
		return mIsStop;
	}

	private void log(String msg) {
		msg = "player-" + getPlayerFlag() + " " + msg;
		PlayerLog.d(TAG, msg);
	}

	@Override
	public void enableVideoChannel(boolean enable) {
		_enableVideoChannel(enable);
	}

	@Override
	public void enableAudioChannel(boolean enable) {
		_enableAudioChannel(enable);
	}

	@Override
	public void setViewSize(int w, int h) {
		_setViewSize(w, h);

	}

	@Override
	public boolean isPlaying() {
		// Reports only whether stop has run, so it is true from construction onward, even before
		// play.
		return !mIsStop;
	}

	@Override
	public void setStreamingPlayerCallBack(StreamingPlayerCallBack object) {
		mCallBack = object;
	}

	@Override
	public void detachView() {
		m_videoView = null;
	}

	@Override
	public void attachSurfaceView(SurfaceView view) {
		if (view != null) {
			m_videoView = (StreamVideoSurfaceView) view;
			m_videoView.setStreamingPlayer(this);
		}
	}

	@Override
	public void playerPause() {
		pause();
	}

	@Override
	public void playerResume() {
		resume();
	}

	@Override
	public float playerGetCurrentPosition() {
		return getCurrentPosition();
	}

	@Override
	public long playerGetTotalDuration() {
		return getTotalDuration();
	}

	@Override
	public void playerSeekToPosition(float seekPosition) {
		_seekToPosition(seekPosition);
	}

	@Override
	public float GetActualVideoWidth() {
		return _GetActualVideoWidth();
	}

	@Override
	public float GetActualVideoHeight() {
		return _GetActualVideoHeight();
	}

}
