/*
 * Starts on-demand playback: each playVideo call builds a fresh Config from the uu, vu, user key
 * and check code, sets its ap flag from the autoPlay fixed at construction, and passes it to the
 * inherited play.
 */
package com.lecloud.skin.vod;

import android.content.Context;

import com.braroto.sdk.play.entity.Config;
import com.lecloud.skin.BasePlayCenter;

/**
 * Plays a customer's (uu) video (vu) on demand.
 */
public class VODPlayCenter extends BasePlayCenter {
	/**
	 * Fixed for the life of the center, so every video it plays starts the same way.
	 */
	private final boolean mAutoPlay;

	/** @param autoPlay whether the video starts as soon as its play info is there */
	public VODPlayCenter(Context context, boolean autoPlay) {
		super(context);
		mAutoPlay = autoPlay;
	}

	public void playVideo(String uu, String vu, String userKey, String checkCode, String title) {
		Config config = new Config();
		config.setUserUnique(uu);
		config.setVideoUnique(vu);
		config.setUserKey(userKey);
		config.setCheckCode(checkCode);
		config.setAp(mAutoPlay);
		play(config);
	}
}
