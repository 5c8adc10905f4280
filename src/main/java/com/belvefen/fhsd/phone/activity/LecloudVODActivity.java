/*
 * Plays one video on demand, chosen by intent extras, counts the seconds it actually plays, and
 * stores a study record each time the activity pauses. onCreate reads the resource, course, user
 * and class ids plus a start offset, builds the player view and registers a state callback. The
 * callback starts a self-reposting one-second runnable on play or resume and removes it on pause
 * or stop, so playLength grows by one for each second played. onPause pauses the player and calls
 * SaveRecord, which writes the counted seconds and resets them; onResume then resumes or replays
 * and restarts the begin time.
 */
package com.belvefen.fhsd.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.belvefen.fhsd.phone.util.ToolsUtil;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;

import java.util.UUID;

public class LecloudVODActivity extends Activity {
	private VODPlayCenter mPlayerView;
	/**
	 * Set only in onPause and cleared in onDestroy, so the first onResume after onCreate leaves
	 * the player alone and later ones resume or replay it.
	 */
	private boolean isBackgroud = false;
	private RelativeLayout mPlayerLayoutView;
	/**
	 * True until the first play event, so the seek to the saved offset and the start of the timer
	 * happen once; the stop event sets it back so the next play seeks again.
	 */
	private boolean isFind = true;
	/**
	 * Whole seconds counted by the runnable since the last saved record; zero means SaveRecord
	 * writes nothing.
	 */
	private long playLength = 0; // 时长
	String uuid = "YOUR_LECLOUD_UUID";
	String vuid="";
	int seekTo=0;
	String uuKey = "YOUR_LECLOUD_USER_KEY";
	String videoName="test.mp4";
	private DbHelper db = new DbHelper<RecordReturn>();
	private String courseId="";
	private String userId="";
	private String BanJiId="";
	private EditText testEditText;
	private Button testButton;
	private String studyBeginTimeStr="";
	private String studyEndTimeStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedio_layout);
		vuid=getIntent().getStringExtra("resourceId");	
		courseId=getIntent().getStringExtra("courseId");
		userId=getIntent().getStringExtra("userId");
		BanJiId=getIntent().getStringExtra("BanJiId");
		// Defaults to 0 and is handed unchanged to the player's seekTo on the first play event.
		seekTo=getIntent().getIntExtra("seekTo", 0);
		studyBeginTimeStr=ToolsUtil.getTimeFormat();
		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
		mPlayerView= new VODPlayCenter(this, true);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());
		testEditText=(EditText) findViewById(R.id.testET);
		testButton=(Button) findViewById(R.id.testBtn);
		
		//播放器状态回调
		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
			@Override
			public void onStateChange(int eventId, Object... objects) {
				switch (eventId) {
				case 2:// 播放
					if(isFind)
					{
						isFind=false;
						mPlayerView.seekTo(seekTo);
						System.out.println("playLength---在视频开始时计时");
						// The first tick lands one second after play begins, so a play lasting
						// under a second adds nothing.
						handler.postDelayed(runnable, 1000);
					}
					Logger.e("onStateChange", "PLAYER_VIDEO_PLAY");
					break;
				case 3:// 暂停
					System.out.println("playLength---在视频暂停时结束计时");
					// Removing the pending tick stops counting; time since the last tick is
					// dropped, so pausing 0.6 s after a tick adds nothing for that 0.6 s.
					handler.removeCallbacks(runnable);
					Logger.e("onStateChange", "当前播放断点：" + mPlayerView.getCurrentPosition());
					Logger.e("onStateChange", "PLAYER_VIDEO_PAUSE");
					break;
				case 6:// 停止
					System.out.println("playLength---在视频停止时结束计时");
					handler.removeCallbacks(runnable);
					isFind=true;
					Logger.e("onStateChange", "当前播放断点：" + mPlayerView.getCurrentPosition());
					Logger.e("onStateChange", "PLAYER_STOP");
					break;
				case 7: // 恢复
					System.out.println("playLength---在视频恢复时计时");
					handler.postDelayed(runnable, 1000);
					Logger.e("onStateChange", "PLAYER_VIDEO_RESUME");
					break;
				default:
					break;
				}
			}

		});
			// Without a resource id nothing plays, the timer never starts and SaveRecord later
			// skips the write.
			if(vuid == null || vuid.equals(""))
			{
				Toast toast = Toast.makeText(LecloudVODActivity.this, "视频标识为空，无法播放！", 2000);
				toast.show();
			}
			else
			{
				mPlayerView.playVideo(uuid, vuid, uuKey, "", videoName);
			}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横竖屏切换
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPlayerView.changeOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPlayerView.changeOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mPlayerView != null && isBackgroud) {
			// 3: 暂停状态
			if (mPlayerView.getCurrentPlayState() == 3) {
				mPlayerView.resumeVideo();
			} else {
				Logger.e("VODActivity", "已回收，重新请求播放");
				mPlayerView.playVideo(uuid, vuid, uuKey, "", videoName);
			}
			// The next record begins now; the one saved at the pause already holds the earlier seconds.
			studyBeginTimeStr=ToolsUtil.getTimeFormat();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("uri-----------------onPause");
		if (mPlayerView != null) {
			mPlayerView.pauseVideo();
			isBackgroud = true;
		}
		SaveRecord();
	}
	
	// 保存学习记录
	private void SaveRecord() {
		// Skips the write when no whole second was counted, for example when paused before the
		// first tick.
		if(playLength!=0)
		{
		RecordReturn recordReturn=new RecordReturn();
		studyEndTimeStr=ToolsUtil.getTimeFormat();
		recordReturn.setStudyBeginTimeStr(studyBeginTimeStr);
		recordReturn.setStudyEndTimeStr(studyEndTimeStr);
		recordReturn.setStudentID(userId);
		// The position is multiplied by 1000 and stored as text, so a position of 75 is stored as
		// "75000".
		recordReturn.setPlayTime(mPlayerView.getCurrentPosition()*1000+"");
		recordReturn.setPlayLength(playLength+"");
		recordReturn.setBanJiId(BanJiId);
		recordReturn.setCourseID(courseId);
		// Each record gets a new random id, so records from separate pauses never share an id.
		recordReturn.setId(UUID.randomUUID().toString());
		
		System.out.println("playTime:" + mPlayerView.getCurrentPosition());
		db.createOrUpdate(recordReturn);
		// Resetting makes the next record hold only seconds counted after this save.
		playLength=0;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("uri-----------------onStop");

	}
	// 停止播放，释放资源
	@Override
	protected void onDestroy() {
		System.out.println("uri-----------------onDestroy");
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
		mPlayerView = null;
		super.onDestroy();
		isBackgroud = false;
		LogUtils.clearLog();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("uri-----------------onKeyDown");
		Intent intentReturn=new Intent();		
		// Any key press sets the result code with an empty intent before the default handling, so
		// a back press that finishes the activity returns that code.
		setResult(Constant.VIDEO, intentReturn);
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	Handler handler = new Handler();
	/**
	 * Reposts itself every second until the callback removes it, so each posted chain adds one to
	 * playLength per second.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			playLength = playLength + 1;
			System.out.println("playLength--计时器：" + playLength);
			handler.postDelayed(this, 1000);
		}
	};

}
