/*
 * Demo screen for on-demand playback. It builds a VOD player, adds its view to the layout,
 * registers a state callback that logs four numeric states by name, and starts a fixed video as
 * the last step of onCreate. A log button asks a log loader to fetch logs, and onDestroy destroys
 * the player, clears the layout and drops the reference.
 */
package com.lecloud.skin.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lecloud.common.base.util.Logger;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.R;
import com.lecloud.skin.vod.VODPlayCenter;
import com.braroto.sdk.log.FetchLogLoader;

public class MainActivity1 extends Activity {
	private RelativeLayout mPlayerLayoutView;
	private EditText testEditText;
	private Button testButton;
	private Button bt_showlog;

	private VODPlayCenter mPlayerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
		mPlayerView = new VODPlayCenter(this, true);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());
		testEditText = (EditText) findViewById(R.id.testET);
		testButton = (Button) findViewById(R.id.testBtn);
		bt_showlog = (Button) findViewById(R.id.bt_showlog);
		bt_showlog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FetchLogLoader.getInstance(MainActivity1.this).fetchLog();				
			}
		});
		// Set before playVideo below, so the callback is already in place when playback is
		// started.
		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
			
			@Override
			public void onStateChange(int state, Object... object) {
				// Maps raw numbers to labels: 3 is pause, 2 is play, 7 is resume and 6 is stop;
				// any other state, and the extra object arguments, are ignored.
				if (state == 3)
				{
					Logger.e("onStateChange", "PLAYER_VIDEO_PAUSE");
				}
				else if (state == 2)
				{
					Logger.e("onStateChange", "PLAYER_VIDEO_PLAY");
				}
				else if (state == 7)
				{
					Logger.e("onStateChange", "PLAYER_VIDEO_RESUME");

				}
				
				else if (state == 6)
				{
					Logger.e("onStateChange", "PLAYER_STOP");

				}
				
			}
		});
		mPlayerView.playVideo("YOUR_USER_UNIQUE", "769312c218", "","","测试视频");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
		// Drops the reference once the player is destroyed and its view is removed.
		mPlayerView = null;
		Logger.e("", "sss onDestroy");
	}
	
}
