/*
 * Wraps a vertical progress bar in a popup shown at the left edge of the player's view. The
 * content view and the bar are created once, from the base constructor. Each showPopWindow call
 * builds a new PopupWindow around that same view, and dismiss and isShowing act on the most recent
 * one.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.R;

public class LeftPopWindow extends BasePopWindow {

	private View mPopView;
	private PopupWindow mPopupWindow;

	public LeftPopWindow(Context context) {
		super(context);
	}

	private ProgressBar mProgressbar;
	@Override
	protected void initView() {
		mPopView = getViewPop();
		mProgressbar=(ProgressBar) mPopView
				.findViewById(R.id.progressBar);
	}

	@Override
	protected void initData() {
	}

	public void showPopWindow(BasePlayCenter basePlayerView) {
		// Replaces the stored popup on each call, so dismiss and isShowing only reach the latest
		// one.
		mPopupWindow = new PopupWindow(mPopView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				false);
		 mPopupWindow.showAtLocation(basePlayerView.getPlayerView(),
	                Gravity.LEFT, 0, 0);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		// False before the first show.
		return mPopupWindow == null ? false : mPopupWindow.isShowing();
	}

	public View getViewPop() {
		// Inflated with no parent, so layout params on the XML root are not applied.
		return mLayoutInflater.inflate(R.layout.view_letf_vertical_progress,
				null);
	}

	public void setProgress(int progress) {
		// Works before any show, because the bar exists from construction.
		mProgressbar.setProgress(progress);
	}
}
