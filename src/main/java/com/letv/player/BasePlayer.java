/*
 * Defines the abstract player contract that callers program against. It covers control of playback
 * (start, stop, pause, resume and seek), queries for position, duration, video size and buffering,
 * binding to a SurfaceView, and a StreamingPlayerCallBack that receives status reports. Each
 * concrete player supplies all of these behaviors.
 */
package com.letv.player;

import android.view.SurfaceView;

public abstract class BasePlayer {
	public BasePlayer(){
		
	}
	/**
	 * Accepts the stream settings but stores none of them, so a subclass must keep what it needs;
	 * NativeStreamingPlayer keeps only playUrl.
	 */
	public BasePlayer(String playUrl,
            int lowDelay,
            int audioChannels,
            int audioSampleRate,
            int videoFps,
            int videoCodecId,
            int bufTime,
            String lecacheurl,
            String openurl){
		
	}
	public abstract boolean play();

	public abstract void stop();

	public abstract void playerSeekToPosition(float seekToPosition);

	public abstract boolean isPlaying();

	public abstract float playerGetCurrentPosition();

	public abstract long playerGetTotalDuration();

	public abstract void playerPause();

	public abstract void playerResume();

	public abstract void forceStop();

	public abstract void enableVideoChannel(boolean bEnable);

	public abstract void enableAudioChannel(boolean bEnable);

	public abstract float GetActualVideoHeight();
	
	public abstract float GetActualVideoWidth();
	
	public abstract int GetBufferedPercent();
	
	public abstract void attachSurfaceView(SurfaceView surface);

	public abstract void detachView();

	public abstract void setViewSize(int width, int height);

	public abstract void setStreamingPlayerCallBack(
			StreamingPlayerCallBack streamListener);

}
