/*
 * Starts live playback: playVideo records the live id and title, copies the id and the program's
 * playing flag into a fresh Config, and hands it to the inherited play.
 */
package com.lecloud.skin.live;

import android.content.Context;

import com.braroto.sdk.play.entity.Config;
import com.lecloud.skin.BasePlayCenter;

/**
 * Plays a live program, described by its ProgramConfig.
 */
public class LivePlayCenter extends BasePlayCenter {
	private ProgramConfig mProgram;

	public LivePlayCenter(Context context) {
		super(context);
	}

	public void playVideo(String liveId, String title) {
		mProgram = new ProgramConfig(liveId, title);
		Config config = new Config();
		config.setLiveId(mProgram.getLiveId());
		config.setAp(mProgram.isPlaying());
		play(config);
	}
}
