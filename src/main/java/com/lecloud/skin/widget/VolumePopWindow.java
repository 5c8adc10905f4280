/*
 * Shows a vertical volume seek bar in a fixed-size popup above an anchor view. getInstance returns
 * one shared instance. The seek bar comes from initView and the size from initData, both run by
 * the base constructor, and the caller attaches a change listener through
 * setSeekBarChangeListener.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lecloud.skin.R;

public class VolumePopWindow extends BasePopWindow {
	private static VolumePopWindow mVolumePopWindow = null;
	private View mPopView;
	private PopupWindow mPopupWindow;
	private int mPopWidth;
	private int mPopHeight;
	private VerticalSeekBar mVolumeSeekBar;

	public static VolumePopWindow getInstance(Context context) {
		if (mVolumePopWindow == null) {
			mVolumePopWindow = new VolumePopWindow(context);
		}
		return mVolumePopWindow;
	}

	public VolumePopWindow(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mPopView = getViewPop();
		mVolumeSeekBar = (VerticalSeekBar) mPopView
				.findViewById(R.id.vertical_Seekbar);
	}

	@Override
	protected void initData() {
		// Dimension values are truncated to whole pixels.
		mPopWidth = (int) mContext.getResources().getDimension(
				R.dimen.volume_seekbar_width);
		mPopHeight = (int) mContext.getResources().getDimension(
				R.dimen.volume_seekbar_height);
	}

	public void showVolumePop(View view, int volumeValue) {
		// A new popup is built on each show, replacing the stored one.
		mPopupWindow = new PopupWindow(mPopView, mPopWidth, mPopHeight, false);
		mPopupWindow.setBackgroundDrawable(null);
		if (mPopupWindow != null) {
			mVolumeSeekBar.setProgress(volumeValue);
			// Centres horizontally: a popup width of 60 and an anchor width of 40 give 10, so the
			// popup starts 10 pixels left of the anchor.
			int xOffSet = (mPopWidth - view.getWidth()) / 2;
			// Counted from the anchor's bottom, so the popup's bottom sits a quarter of the
			// anchor's height below its top; integer math makes a height of 41 give 30.
			mPopupWindow.showAsDropDown(view, -xOffSet,
					-(mPopHeight + view.getHeight() *3/ 4));
		}
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return mPopupWindow == null ? false : mPopupWindow.isShowing();
	}

	public View getViewPop() {
		return mLayoutInflater.inflate(R.layout.view_volume_seekbar, null);
	}

	public void setSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener listener) {
		mVolumeSeekBar.setOnSeekBarChangeListener(listener);
	}

	public void setProgress(int progress) {
		// Guarded in case the layout has no seek bar with that id.
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setProgress(progress);
		}
	}
}
