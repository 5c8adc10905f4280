/*
 * Demo screen that puts a live player's view into a layout and plays whatever id is typed into the
 * text field when the test button is pressed. The player is created in onCreate and then follows
 * the activity lifecycle: it is paused in onPause, resumed in onResume, and destroyed in onDestroy
 * before its view is removed from the layout. An exit button ends the process.
 */
package com.lecloud.skin.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lecloud.skin.R;
import com.lecloud.skin.live.LivePlayCenter;

public class MainActivity extends Activity {
	private RelativeLayout mPlayerLayoutView;
	private EditText testEditText;
	private Button testButton;
	private LivePlayCenter mPlayerView;

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because the player is only assigned in onCreate.
		if (mPlayerView != null) {
			mPlayerView.resumeVideo();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayerView != null) {
			mPlayerView.pauseVideo();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
		mPlayerView = new LivePlayCenter(this);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());
		testEditText = (EditText) findViewById(R.id.testET);
		// Prefills a default id so the button works without typing.
		testEditText.setText("201412083000001");
		testButton = (Button) findViewById(R.id.testBtn);
		mBtExit = (Button) findViewById(R.id.bt_exit);
		mBtShowLog = (Button) findViewById(R.id.bt_showlog);
		testButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Concatenating with an empty string turns the field's text into a String; the
				// second argument is a fixed program title.
				mPlayerView.playVideo("" + testEditText.getText(), "这是一个测试节目");
			}
		});
		mBtExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends the process at once, so onPause and onDestroy do not run and destroyVideo
				// is not called on this path.
				System.exit(0);
			}
		});
		mBtShowLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLogActivity();
			}
		});
	}

	private void startLogActivity() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private Button mBtExit;

	private Button mBtShowLog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player before its view is taken out of the layout; there is no null check
		// here, so this relies on onCreate having created the player.
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
	}
}
