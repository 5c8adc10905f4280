/*
 * Plays a URL through android.media.MediaPlayer behind the BasePlayer contract and forwards
 * progress to a StreamingPlayerCallBack as integer status codes. Preparation starts only once a
 * valid surface exists: attachSurfaceView calls initPlayer at once if the holder's surface is
 * valid, otherwise surfaceCreated does it later. The MediaPlayer listeners then drive the private
 * currentStatus field, which the public controls read to decide what they may do. When the surface
 * is destroyed the player is released with its position saved in currentDuration, and a new
 * surface prepares it again and resumes there through onPrepared and the first-render seek in
 * onInfo.
 */
package com.letv.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class NativeStreamingPlayer extends BasePlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "NativeStreamingPlayer";
	/**
     * 播放器(当前)状态
     */
    private int currentStatus = -1;
    public MediaPlayer player;
    String url;
    StreamingPlayerCallBack callback;
    // current playing view
    SurfaceView surfaceView;
    SurfaceHolder holder;
    int mWidth;
    int mHeight;
    boolean isVideoSizeKnown;
    boolean mIsVideoReadyToBePlayed;
    int currentBufferPercent = 0;
    /**
     * Position in milliseconds saved by stop, playerPause and release; a nonzero value makes
     * onPrepared resume from it instead of starting fresh.
     */
    int currentDuration = 0;
    // current init ready,when is ready send true,if is destory ,send false
    boolean isSurfaceInit = false;
    // first render is ready
    private boolean firstRenderOK = false;
    /**
     * Seek target in seconds requested before the first frame, which onInfo replays at first
     * render; zero means nothing is pending, so a request to seek to 0 is not remembered.
     */
    private float mSeekfirstRendernotReady = 0;

    /**
     * The MediaPlayer is created here but stays unconfigured until initPlayer runs with a surface.
     */
    public NativeStreamingPlayer(String playUrl, int lowDelay,
            int audioChannels, int audioSampleRate, int videoFps,
            int videoCodecId, int bufTime, String lecacheurl, String openurl) {
		super();
		this.url = playUrl;
		currentStatus = -1;
        currentBufferPercent = 0;
        currentDuration = 0;
        player = null;
        surfaceView = null;
        holder = null;
        if (player != null){
        	forceStop();
        }
        player = new MediaPlayer();
	}
    /**
     * Configures the player and prepares it asynchronously against the current holder, and
     * onPrepared continues once preparation ends; a null player, left by release, is recreated
     * first so that a new surface can restart playback.
     */
    private void initPlayer() {
    	// in here init player and open url
        Log.i(TAG, "[LocalPlayer] [initPlayer]");
        if (player == null) {
            player = new MediaPlayer();
        }
        // reset returns a reused player to the idle state, which setDataSource requires.
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(url); 
         // 注册相关事件
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnInfoListener(this);
            // 控制画面保持高亮
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
            // 异步方式调用prepare方法
            player.prepareAsync();
            // Status 0 means preparation is in progress: onError treats any error in this state as
            // a failed start, and surfaceCreated will not begin a second preparation.
            currentStatus = 0;
            Log.d(TAG,
                    "[LocalPlayer] [initPlayer], player is prepare");
            if (callback != null) {
                callback.videoStatus(2, 0, 0);
            }
        } catch (IOException e) {
            // start error
            if (callback != null) {
                // Status is left as it was, so nothing has been prepared.
                callback.videoStatus(-1, 0, 0);
            }
            e.printStackTrace();
        }
    }

	@Override
	public boolean play() {
		// play video
		if (player != null) {
			// Start is issued only after preparation; before that the call does nothing but still
			// returns true, so true only means a player exists.
			if (currentStatus >= 20){
				Log.d(TAG, "[LocalPlayer] player start");
				player.start();
				currentStatus = 21;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isPlaying() {
		// check by player
		if (player != null){
				return player.isPlaying();
			}
		return false;
	}

	@Override
	public void stop() {
		// stop video
		if (player != null) {
			Log.d(TAG, "[LocalPlayer] [stop] player stop");
			// The position is read before stopping so that playerGetCurrentPosition keeps
			// reporting it while status is 11.
			currentDuration = player.getCurrentPosition();
			player.stop();
			currentStatus = 11;
		}
	}

	@Override
	public void forceStop() {
		// stop video and destroy
		if (player != null) {
			release();
			Log.d(TAG,
					"[LocalPlayer] [forceStop] player get last currenDuration:"
							+ currentDuration);
			// Removing the callback stops later surface events on the old holder from preparing
			// this player again.
			surfaceView = null;
			if (holder != null)
				holder.removeCallback(this);
			holder = null;
			currentStatus = 11;
			if (callback != null){
				callback.videoStatus(19, 0, 0);
			}
			Log.d(TAG, "[LocalPlayer] [forceStop] player release");
		}
	}

	@Override
	public void playerSeekToPosition(float seekToPosition) { //seek by seconds
		// set video position
		if (player != null) {
			if (firstRenderOK) {
				Log.d(TAG,
						"[LocalPlayer] [playerSeekToPosition] get seek:"+ seekToPosition);
				// MediaPlayer takes milliseconds; the cast applies before the multiply, so 2.7
				// seconds becomes 2000 ms.
				player.seekTo((int) seekToPosition * 1000);
				mSeekfirstRendernotReady = 0;
			} else {
				// first frame not rendered yet, remember the position
				Log.w(TAG,
						"[LocalPlayer] [playerSeekToPosition] first render is not ready");
				// onInfo calls this method again with the stored value on
				// MEDIA_INFO_VIDEO_RENDERING_START.
				mSeekfirstRendernotReady = seekToPosition;
			}
		}
	}

	@Override
	public float playerGetCurrentPosition() {
    	float duration = 0;
        // A paused or stopped player reports the saved position; integer division gives whole
        // seconds, so 12345 ms becomes 12.0.
        if (currentStatus == 22||currentStatus == 11) {
            duration = currentDuration / 1000;
        } else if (player != null && currentStatus >= 20) {
            duration = player.getCurrentPosition() / 1000;
        }
        return duration;
	}

	@Override
	public long playerGetTotalDuration() {
		// get total video duration
		float duration = 0;
        if (player != null && currentStatus >= 20) {
            // getDuration is in milliseconds and is truncated to whole seconds; 0 is returned
            // before preparation.
            return player.getDuration() / 1000;
        }
        return (long)duration;
	}

	@Override
	public float GetActualVideoWidth() {
		// get video width
        if (player != null) {
            Log.d(TAG, "[LocalPlayer] [GetActualVideoWidth] get videoWidth");
            return player.getVideoWidth();
        }
        return 0;
	}

	@Override
	public float GetActualVideoHeight() {
		// get video height
		if (player != null) {
			return player.getVideoHeight();
		}
		return 0;
	}

	@Override
	public void attachSurfaceView(SurfaceView surface) {
		// just attach it,but not show now
		Log.i(TAG, "[LocalPlayer] [attachSurfaceView] view:"
				+ surface + "isSurfaceInit:" + isSurfaceInit);
		if (player != null) {
			SurfaceHolder tempHolder = surface.getHolder();
			// Removing before adding leaves a single registration of this player on the holder.
			tempHolder.removeCallback(this);
			tempHolder.addCallback(this);
			holder = tempHolder;
			surfaceView = surface;
			// If the surface is not valid yet, or a preparation is already tied to a surface,
			// preparation waits for surfaceCreated.
			if (holder != null && !isSurfaceInit
					&& holder.getSurface().isValid()) {
				// hold is ready
				isSurfaceInit = true;
				initPlayer();

			} else {
				Log.w(TAG,
						"[LocalPlayer][attachSurfaceView] surface is no valid!");
			}
		}
	}

	@Override
	public void setViewSize(int width, int height) {
		 if (player != null) {
			 holder.setFixedSize(width, height);
			 surfaceView.requestLayout();
		 }
	}

	@Override
	public void enableVideoChannel(boolean bEnable) {
		// nothing to do

	}

	@Override
	public void enableAudioChannel(boolean bEnable) {
		 //nothing to do

	}

	@Override
	public void detachView() {
		// nothing to do

	}

	@Override
	public void setStreamingPlayerCallBack(StreamingPlayerCallBack streamListener) {
		// set listener
		callback = streamListener;
	}
	@Override
    public void playerResume() {
        // player pause and not release
        if (player != null&& currentStatus == 22) {
            Log.v(TAG,
                    "[LocalPlayer] [playerResume] player resume,normal start");
            player.start();
            currentStatus = 21;
        }else if (currentStatus == 12){
        	 Log.v(TAG,
                     "[LocalPlayer] [playerResume] player resume,new init");
        	 player = new MediaPlayer();
        }
    }

    @Override
    public void playerPause() {

        if (player != null) {
            // only pause once the player is ready
            if(currentStatus >= 20){
            	currentDuration = player.getCurrentPosition();
                Log.v(TAG,
                        "[LocalPlayer] [playerPause] player pause currentDuration:"
                                + currentDuration);
                player.pause();
                currentStatus = 22;
            }
            Log.d(TAG,
                    "[LocalPlayer][playerPause] currentStatus:"
                            + currentStatus);

        }
    }

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		//check info in here
		boolean ret = false;
		Log.d(TAG, "[LocalPlayer] [onInfo] what:"+ what+",extra:"+extra);
        // Returns true for each code it handles and false otherwise; buffering start and end send
        // the same callback codes that initPlayer and onPrepared send.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                Log.d(TAG, "[LocalPlayer] [onInfo] media too complex");
                ret = true;
                break;
            }
            
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "[LocalPlayer] [onInfo] buffer start");
                if (callback != null){
                    callback.videoStatus(2, 0, 0);
                }
                ret = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if(callback !=null){
                    callback.videoStatus(3, 0, 0);
                }
                Log.d(TAG, "[LocalPlayer] [onInfo] buffer end");
                ret = true;
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "[LocalPlayer] [onInfo] no seekable");
                ret = true;
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "[LocalPlayer] [onInfo] media unknnown");
                ret = true;
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "[LocalPlayer] [onInfo] first render");
                // From here on seeks run directly; a stored seek is replayed now, which is how a
                // resume after a new preparation reaches its saved position.
                firstRenderOK = true;
                if(mSeekfirstRendernotReady != 0){
                    playerSeekToPosition(mSeekfirstRendernotReady);
                }
                ret = true;
                break;
        }
        return ret;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// save video width and height
		if (width == 0 || height == 0) {
			Log.e(TAG,
					"[LocalPlayer] [onVideoSizeChanged] invalid video width("+ width + ") or height(" + height + ")");
			return;
		}
		Log.d(TAG,
				"[LocalPlayer] [onVideoSizeChanged] player videoSize width:" + width
						+ " ,height" + height+"mp:"+mp);
		mHeight = height;
		mWidth = width;
		isVideoSizeKnown = true;

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// ready to play, or resume from the saved position
		if (!surfaceView.getHolder().getSurface().isValid()) {
			isSurfaceInit = false;
			Log.e(TAG,
					"[LocalPlayer][onPrepared] currentView is not valid");
		}else if(currentDuration==0){
			Log.d(TAG, "[LocalPlayer] [onPrepared] ready to play");
			if (callback != null) {
				callback.videoStatus(3,
						0, 0);
			}
			if (callback != null) {
				callback.videoStatus(5, 0, 0);
				callback.videoStatus(
						99, 0, 0);
			}
			// set video width and height in here
			mHeight = mp.getVideoHeight();
			mWidth = mp.getVideoWidth();
			if (callback != null
					&& mHeight != 0
					&& mWidth != 0) {
				// draw video width and height in View
				callback.videoStatus(14,
						0, 0);
				mIsVideoReadyToBePlayed = true;
				// mIsVideoReadyToBePlayed was set just above, so starting here depends only on
				// onVideoSizeChanged having already reported a nonzero size; without it the status
				// is left at 20 and play() can start it.
				if (mIsVideoReadyToBePlayed && isVideoSizeKnown) {
					startVideoPlayback();
				}
				currentStatus = 20;
			} else {
				// With no callback or an unknown size, playback starts anyway.
				Log.w(TAG,
						"[LocalPlayer] [onPrepared] video width and height is not known! but we still start");
				// we not know video width and height
				startVideoPlayback();
			}
			Log.d(TAG, "[LocalPlayer] [onPrepared] mWidth:"
					+ mWidth + ",mHeight:" + mHeight + "");
		}else{
			Log.d(TAG, "[LocalPlayer] [onPrepared] resume to play");
			// After release, firstRenderOK is false, so this seek is stored and applied by onInfo
			// at the first rendered frame; milliseconds become whole seconds, so 65400 becomes 65.
			playerSeekToPosition(currentDuration/1000);
			player.start();
			currentStatus = 21;
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// callback onCompletion status
		if (callback != null) {
			callback.videoStatus(18, 0, 0);
		}
		// Status 13 is below 20, so play, pause and the duration query no longer act on the
		// player, and the position query returns 0.
		currentStatus = 13;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// callback current play is error
		boolean ret = true;
        Log.w(TAG, "[LocalPlayer] player is error" + " what:" + what + ",extra:" + extra);
        // first start error
        if(currentStatus == 0){
            Log.e(TAG, "[LocalPlayer] player is not prepare done" + " what:" + what + ",extra:" + extra);
            if (callback != null) {
                callback.videoStatus(-1, 0, 0);
            }
            currentStatus = 1;
        }else if(what == -38){
        	// invalid operation errors are ignored
        }else if (callback != null && currentStatus >= 20) {
            Log.e(TAG, "[LocalPlayer] player is error:" + what + ",extra:" + extra);
            callback.videoStatus(-1, 0, 0);
            currentStatus = 1;
        }else{
        	ret = false;
        }
		return ret;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// seek finished
		if (callback != null) {
            Log.d(TAG, "[LocalPlayer] [onSeekComplete] player is onSeekComplete");
            callback.videoStatus(3, 0, 0);
            callback.videoStatus(17, 0, 0);
            // A seek that completes while paused keeps status 22; the status changes only when a
            // callback is set.
            if (currentStatus != 22) {
                currentStatus = 21;
            }
        }
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// netstream buffer
		currentBufferPercent = percent;
	}

	 @Override
	    public int GetBufferedPercent() {
	        if (player != null){
	            return currentBufferPercent;
	        }else {
	            return 0;
	        }
	    }
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// we can attach view in here
        String backTrack = "[LocalPlayer] [surfaceCreated] ";
        Log.d(TAG, backTrack + " ============================== " + ",holder:" + holder+",isSurfaceInit:"+isSurfaceInit);
        // Prepares only if no preparation is tied to a surface yet and none is in progress; this
        // is the path that restarts playback after surfaceDestroyed has released the player.
        if(!isSurfaceInit &&currentStatus != 0){
            this.holder = holder;
            isSurfaceInit = true;
            initPlayer();
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// log some info
		String backTrack = "[LocalPlayer] [surfaceChanged] ";
        Log.d(TAG, backTrack + "width:" + width + ",height:" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 String backTrack = "[LocalPlayer] [surfaceDestroyed] ";
	        Log.d(TAG, backTrack + "log1 currentStatus:" + currentStatus + ",holder:" + holder);
	        // Only a prepared player is released, with its position saved for resume; status 12 is
	        // set in every case, which lets playerResume create a fresh MediaPlayer.
	        if (currentStatus >= 20){
	            release();
	        }
	        Log.d(TAG, backTrack + "log2 currentDuration:" + currentDuration);
	        currentStatus = 12;

	}
	/**
	 * Saves the position before teardown, then clears isSurfaceInit and firstRenderOK so that the
	 * next surface prepares again and the resume seek waits for first render; the player becomes
	 * null, which the public methods' null checks test.
	 */
	private void release() {
        if (player != null) {
            currentDuration = player.getCurrentPosition();
            if (player.isPlaying()) {
                player.stop();
            }
            isSurfaceInit = false;
            firstRenderOK = false;
            player.reset();
            player.release();
            player = null;
            Log.d(TAG, "[LocalPlayer][release] release ok!");
        }
    }

	/**
	 * Called only from onPrepared; sets status 21 and reports the start through the callback.
	 */
	private void startVideoPlayback() {
		// start play video
        Log.d(TAG, "[LocalPlayer] [startVideoPlayback] player start");
        player.start();
        currentStatus = 21;
        if (callback != null) {
            callback.videoStatus(8, 0, 0);
        }
		 
	}

}
