/*
 * Builds a player view by stacking the surface view and a hidden error notice in one
 * RelativeLayout, and wires a PlayController to the surface with this object as its listener. play
 * gives the controller a Config and starts authorization at once, or on surfaceCreated if the
 * surface is not ready yet. Every onEvent overload but the one taking rate types ends in the
 * two-argument one, which maps controller events to states. Touches go through a GestureDetector,
 * and on finger-up endGesture applies any pending seek and closes the pop windows.
 */
package com.lecloud.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.listener.ControlListener;
import com.eldanex.player.StreamVideoSurfaceView;
import com.lecloud.skin.widget.LeCloudNoticeView;
import com.lecloud.skin.widget.LeftPopWindow;
import com.lecloud.skin.widget.RightPopWindow;
import com.lecloud.skin.utils.RateType;
import com.lecloud.skin.widget.StreamPopWindow;
import com.lecloud.skin.widget.VolumePopWindow;

import java.util.Set;

/**
 * A player view (the surface view, with the error notice over it) driven by a PlayController, whose
 * events become PlayerStateCallback states: 2 play, 3 pause, 6 stop, 7 resume. On the view a tap
 * lists the definitions, a vertical swipe sets the brightness (left half) or the volume (right
 * half), a horizontal swipe the play position.
 */
public abstract class BasePlayCenter implements ControlListener {
	protected final Context mContext;
	protected final PlayController mPlayController;
	private final RelativeLayout mPlayerView;
	private final LeCloudNoticeView mNoticeView;
	private final LeftPopWindow mLeftPopWindow;
	private final RightPopWindow mRightPopWindow;
	private PlayerStateCallback mPlayerStateCallback;
	/**
	 * The state is 0 until the first mapped event, then one of 2, 3, 6 or 7.
	 */
	private int mCurrentPlayState = 0;
	/**
	 * The definition names are null until the rate-type event arrives, and showDefinitions passes
	 * them to the pop window.
	 */
	private String[] mRateTypes;
	/**
	 * -1 means no horizontal swipe is in progress; otherwise this is the position in seconds that
	 * finger-up will seek to.
	 */
	private int mSeekTarget = -1;
	/**
	 * This is the container's height saved before going landscape. 0 means nothing was saved, so a
	 * portrait change leaves the height alone.
	 */
	private int mPortraitHeight;
	private final StreamVideoSurfaceView mSurfaceView;
	/**
	 * This is set by play when the surface was not ready, and cleared once authorization starts.
	 */
	private boolean mAuthPending = false;

	public BasePlayCenter(Context context) {
		mContext = context;
		mPlayerView = new RelativeLayout(context);
		mSurfaceView = new StreamVideoSurfaceView(context, null);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The controller is assigned further down, but this runs only after play has set
				// the flag, so the controller exists by then.
				if (mAuthPending) {
					mAuthPending = false;
					mPlayController.startAuth();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		// The surface is added first and the notice second, so the notice draws above the video.
		mPlayerView.addView(mSurfaceView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mNoticeView = new LeCloudNoticeView(context, null);
		mNoticeView.setOrientation(LinearLayout.VERTICAL);
		mNoticeView.setGravity(Gravity.CENTER);
		mNoticeView.setBackgroundColor(Color.BLACK);
		mNoticeView.setVisibility(View.GONE);
		mNoticeView.setErrorCallback(new LeCloudNoticeView.ErrorCallback() {
			@Override
			public void onErrorCallback() {
				// Retrying hides the notice and authorizes again with the config play set last.
				mNoticeView.setVisibility(View.GONE);
				mPlayController.startAuth();
			}
		});
		mPlayerView.addView(mNoticeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLeftPopWindow = new LeftPopWindow(context);
		mRightPopWindow = new RightPopWindow(context);
		mPlayController = new PlayController(context);
		mPlayController.setControlListener(this);
		mPlayController.init();
		// The listener is set before init and the surface after it, so controller events during
		// set-up already reach this object.
		mPlayController.setSurfaceView(mSurfaceView);
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Consuming the down event makes the touch listener return true, so the view keeps
				// getting the move and up events that scroll and tap detection need.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				showDefinitions();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int width = mPlayerView.getWidth();
				int height = mPlayerView.getHeight();
				// Before layout the size is 0, and the divisions below would be meaningless.
				if (width == 0 || height == 0) {
					return false;
				}
				// distanceY is the previous y minus the current one, so swiping up is positive and
				// raises the value. On a 600-pixel-high view, a 30-pixel step gives 5 hundredths,
				// and the left half controls brightness.
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					changeBrightnessOrVolume(e1.getX() < width / 2, (int) (distanceY * 100 / height));
				} else {
					// distanceX is positive when moving left, so it is negated. On a
					// 1000-pixel-wide view of a 600-second video, a 50-pixel move right adds 30
					// seconds.
					changeProgress((int) (-distanceX * mPlayController.getTotalDuration() / width));
				}
				return true;
			}
		});
		mPlayerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = detector.onTouchEvent(event);
				// Finger-up ends the gesture whether or not the detector handled the event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					endGesture();
				}
				return handled;
			}
		});
	}

	public View getPlayerView() {
		return mPlayerView;
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		mPlayerStateCallback = callback;
	}

	public int getCurrentPlayState() {
		return mCurrentPlayState;
	}

	/** The play info is asked for once the surface is there, since the player needs it. */
	protected void play(Config config) {
		// A notice left from an earlier error is hidden before the new play starts.
		mNoticeView.setVisibility(View.GONE);
		mPlayController.setConfig(config);
		if (mSurfaceView.isSurfaceAvailable()) {
			mPlayController.startAuth();
		} else {
			mAuthPending = true;
		}
	}

	public void pauseVideo() {
		mPlayController.pauseVideo();
	}

	public void resumeVideo() {
		mPlayController.resumeVideo();
	}

	public void destroyVideo() {
		// An open swipe's seek is applied and the pop windows are closed before the controller is
		// released.
		endGesture();
		mPlayController.destory();
	}

	/** @param seconds the play position */
	public void seekTo(int seconds) {
		mPlayController.seekToPosition(seconds);
	}

	/** @return the play position in seconds */
	public long getCurrentPosition() {
		return mPlayController.getCurrentPostion();
	}

	/** Landscape fills the screen with the player's container; portrait gives it back its height. */
	public void changeOrientation(int orientation) {
		View container = (View) mPlayerView.getParent();
		// Before the view is attached there is no container to resize, so nothing happens.
		if (container == null) {
			return;
		}
		ViewGroup.LayoutParams params = container.getLayoutParams();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Repeated landscape calls keep the first saved height instead of overwriting it with
			// MATCH_PARENT: a 540-pixel container is saved as 540 and restored to 540 in portrait.
			if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
				mPortraitHeight = params.height;
			}
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (mPortraitHeight != 0) {
			params.height = mPortraitHeight;
			((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		container.setLayoutParams(params);
	}

	@Override
	public void onEvent(int event) {
		// Events without a code are treated as code 0.
		onEvent(event, 0);
	}

	@Override
	public void onEvent(int event, int code, String message) {
		// The message is dropped, and only the event and its code are mapped.
		onEvent(event, code);
	}

	/** Event 90: the play info is there; names a video's definitions, plays the current one, else the first. */
	@Override
	public void onEvent(int event, int code, Set<String> rateTypes, String title) {
		// The array keeps the set's iteration order, and the definitions pop window lists them in
		// that order.
		mRateTypes = rateTypes.toArray(new String[rateTypes.size()]);
		if (mPlayController.getVideoRateMap() != null) {
			// The controller's rate map is copied to the shared RateType only when it has one.
			RateType.getInstace().setRateMap(mPlayController.getVideoRateMap());
		}
		// Playback starts from here only when the config's isAp is true and at least one
		// definition exists.
		if (mPlayController.getConfig().isAp() && !rateTypes.isEmpty()) {
			mPlayController.playVideoByDefinition(mPlayController.getDefinition());
		}
	}

	@Override
	public void onEvent(int event, int code) {
		switch (event) {
		// An error shows the notice with its code and leaves the play state unchanged; events not
		// listed here are ignored.
		case 97:// 出错
			mNoticeView.showErrorView(code);
			break;
		case 99:// 首帧
			changeState(2);
			break;
		case 92:// 暂停
			changeState(3);
			break;
		case 93:// 恢复
			changeState(7);
			break;
		case 94:// 停止
		case 96:// 播放完
			changeState(6);
			break;
		default:
			break;
		}
	}

	private void changeState(int state) {
		// The state is stored before the callback runs, so getCurrentPlayState already returns the
		// new state inside it.
		mCurrentPlayState = state;
		if (mPlayerStateCallback != null) {
			mPlayerStateCallback.onStateChange(state);
		}
	}

	private void showDefinitions() {
		final StreamPopWindow popWindow = StreamPopWindow.getInstance(mContext);
		// A tap while the list is showing only closes it.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
			return;
		}
		popWindow.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// Each definition view carries its name as its tag, and that name is passed to
				// changeStream.
				mPlayController.changeStream((String) v.getTag());
			}
		});
		popWindow.showPop(mPlayerView, mPlayController.getDefinition(), mRateTypes);
	}

	/** @param percent the change, in hundredths of the full range */
	private void changeBrightnessOrVolume(boolean brightness, int percent) {
		if (brightness) {
			Activity activity = (Activity) mContext;
			// Brightness runs from 0 to 255. From 128, a step of +10 hundredths adds 25 to give
			// 153, and the pop window shows 153*100/255 = 60.
			int value = Math.max(0, Math.min(255, mPlayController.getScreenBrightness(activity) + percent * 255 / 100));
			mPlayController.setScreenBrightness(activity, value);
			mLeftPopWindow.setProgress(value * 100 / 255);
			if (!mLeftPopWindow.isShowing()) {
				mLeftPopWindow.showPopWindow(this);
			}
		} else {
			// Volume runs from 0 to 100, so from 50 a step of -5 gives 45, and the result is
			// clamped at both ends.
			int volume = Math.max(0, Math.min(100, mPlayController.getVolume() + percent));
			mPlayController.setVolume(volume);
			VolumePopWindow popWindow = VolumePopWindow.getInstance(mContext);
			if (popWindow.isShowing()) {
				popWindow.setProgress(volume);
			} else {
				popWindow.showVolumePop(mPlayerView, volume);
			}
		}
	}

	/** @param seconds the change of the position that the end of the swipe seeks to */
	private void changeProgress(int seconds) {
		long total = mPlayController.getTotalDuration();
		// A total of 0 or less gives no range to seek in, so horizontal swipes do nothing.
		if (total <= 0) {
			return;
		}
		if (mSeekTarget < 0) {
			// The first step of a swipe starts from the current position, and later steps add to
			// the target.
			mSeekTarget = (int) mPlayController.getCurrentPostion();
		}
		mSeekTarget = (int) Math.max(0, Math.min(total, mSeekTarget + seconds));
		// With a total of 600, a target of 130 shows 130*100/600 = 21 percent.
		mRightPopWindow.setProgress((int) (mSeekTarget * 100 / total));
		if (!mRightPopWindow.isShowing()) {
			mRightPopWindow.showPopWindow(this);
		}
	}

	private void endGesture() {
		if (mSeekTarget >= 0) {
			seekTo(mSeekTarget);
			// Resetting to -1 makes the next swipe start again from the position current at that
			// time.
			mSeekTarget = -1;
		}
		mLeftPopWindow.dismiss();
		mRightPopWindow.dismiss();
		VolumePopWindow.getInstance(mContext).dismiss();
	}
}
