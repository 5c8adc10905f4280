// Stand-in for the native decoder and renderer (libffmpeg, libggmedia) behind StreamingPlayer's native methods: a Robolectric shadow that decodes through the host's MediaPlayer.
package com.eldanex.player;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

/**
 * Robolectric instruments com.eldanex.player (robolectric.properties), so StreamingPlayer's
 * loadLibrary does nothing and its native methods land here. Status is reported through
 * postEventFromNative with the codes NativeStreamingPlayer uses: 2 buffering, 3 buffered, 5 and 99
 * prepared and first frame, 14 video size, 8 started, 17 seek done, 18 completed, -1 error.
 */
@Implements(value = StreamingPlayer.class, isInAndroidSdk = false)
public class ShadowStreamingPlayer {
	private static int nextPlayId = 0;

	private Object playerRef;
	private MediaPlayer mediaPlayer;
	private int frameMillis = 40;
	private volatile boolean started;
	private boolean prepared;
	private boolean videoEnabled = true;
	private int bufferedPercent;

	@Implementation
	protected static void native_initialize() {
	}

	@Implementation
	protected int native_setup(Object mediaplayer_ref, String url, boolean isNeedsVideo, boolean isNeedsAudio,
			int audioChannel, int audioSampleRate, int videoFps, int videoWidth, int videoHeight, String audioData,
			String videoData) {
		playerRef = mediaplayer_ref;
		if (videoFps > 0) {
			frameMillis = 1000 / videoFps;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				post(3);
				post(5);
				post(99);
				if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0) {
					post(14);
				}
				mp.start();
				started = true;
				post(8);
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					post(2);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					post(3);
				}
				return true;
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				post(3);
				post(17);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				started = false;
				post(18);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				started = false;
				post(-1);
				return true;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferedPercent = percent;
			}
		});
		try {
			mediaPlayer.setDataSource(url);
		} catch (Exception e) {
			mediaPlayer = null;
		}
		return nextPlayId++;
	}

	@Implementation
	protected void _play() {
		if (mediaPlayer == null) {
			post(-1);
			return;
		}
		post(2);
		mediaPlayer.prepareAsync();
	}

	@Implementation
	protected void pause() {
		if (started) {
			mediaPlayer.pause();
			started = false;
		}
	}

	@Implementation
	protected void resume() {
		if (prepared && !started) {
			mediaPlayer.start();
			started = true;
		}
	}

	@Implementation
	protected void _stop() {
		started = false;
		if (prepared) {
			mediaPlayer.stop();
		}
	}

	@Implementation
	protected void _release() {
		started = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** Hands out a frame every frame interval while playing, -1 when there is none. */
	@Implementation
	protected int _renderVideo() {
		if (!started || !videoEnabled) {
			return -1;
		}
		try {
			Thread.sleep(frameMillis);
		} catch (InterruptedException e) {
			return -1;
		}
		return 0;
	}

	@Implementation
	protected float getCurrentPosition() {
		return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() / 1000f : 0;
	}

	@Implementation
	protected long getTotalDuration() {
		return prepared && mediaPlayer != null ? mediaPlayer.getDuration() / 1000 : 0;
	}

	@Implementation
	protected void _seekToPosition(float seekPosition) {
		if (prepared && mediaPlayer != null) {
			mediaPlayer.seekTo((int) (seekPosition * 1000));
		}
	}

	@Implementation
	protected boolean _isPlaying() {
		return started;
	}

	@Implementation
	protected boolean _enableVideoChannel(boolean isEnable) {
		videoEnabled = isEnable;
		return true;
	}

	@Implementation
	protected boolean _enableAudioChannel(boolean isEnable) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(isEnable ? 1f : 0f, isEnable ? 1f : 0f);
		}
		return true;
	}

	@Implementation
	protected void mute() {
		_enableAudioChannel(false);
	}

	@Implementation
	protected void unmute() {
		_enableAudioChannel(true);
	}

	@Implementation
	protected float _GetBufferedPercent() {
		return bufferedPercent;
	}

	@Implementation
	protected float _GetBufferedDuraion() {
		return getTotalDuration() * bufferedPercent / 100f;
	}

	@Implementation
	protected float _GetActualVideoWidth() {
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : -1;
	}

	@Implementation
	protected float _GetActualVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : -1;
	}

	private void post(int what) {
		try {
			Method method = StreamingPlayer.class.getDeclaredMethod("postEventFromNative", Object.class, int.class,
					int.class, int.class, Object.class);
			method.setAccessible(true);
			method.invoke(null, playerRef, what, 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
