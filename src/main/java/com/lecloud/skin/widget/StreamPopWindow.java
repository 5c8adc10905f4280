/*
 * Shows a popup list of available bitrates above an anchor view, one row per known rate, ordered
 * from highest quality to lowest by RateType. Each row is tagged with its rate code and shares the
 * listener set through setClickListener, so the listener can read the tag to learn which rate was
 * picked. The current definition is highlighted. getInstance keeps one shared instance, built with
 * the first context passed in.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lecloud.skin.R;
import com.lecloud.skin.utils.RateType;

public class StreamPopWindow extends BasePopWindow {
	private View mPopView;
	private PopupWindow mPopupWindow;
	private int mItemHeight;
	private LinearLayout mStreamLayout;
	private int mItemWidth;
	private int mPopHeight;
	private RateType mRateTypeUtil;
	private String[] mRateType;
	private View.OnClickListener mClickListener;
	/**
	 * Keeps the first context it was built with; later getInstance calls return it whatever
	 * context they pass.
	 */
	private static StreamPopWindow mInstance;

	public static StreamPopWindow getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new StreamPopWindow(context);
		}
		return mInstance;
	}

	public StreamPopWindow(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mPopView = getViewPop();
		mStreamLayout = (LinearLayout) mPopView
				.findViewById(R.id.streamLayout);
	}

	@Override
	protected void initData() {
		mRateTypeUtil = RateType.getInstace();
		mItemWidth = (int) mContext.getResources().getDimension(
				R.dimen.streams_item_width);
		mItemHeight = (int) mContext.getResources().getDimension(
				R.dimen.streams_item_height);
	}

	/***
	 * @param view
	 *            点击的view
	 * @param ratetype
	 *            码流类型
	 */
	public void showPop(View view, String currentDefinition, String[] ratetype) {
		// Nothing is shown for a null or empty list.
		if (ratetype == null || ratetype.length == 0) {
			return;
		}
		// Always 8 entries, null where no rate fills a tier.
		String[] sortedRates = mRateTypeUtil.RateTypeSort(ratetype);
		String[] rateNames = new String[sortedRates.length];
		mRateType = new String[sortedRates.length];
		for (int i = 0; i < sortedRates.length; i++) {
			if (sortedRates[i] != null) {
				// Splits "code;name", e.g. "16;高清" into code 16 and its name; null slots leave
				// both arrays null at that index.
				String[] split = sortedRates[i].split(";");
				mRateType[i] = split[0];
				rateNames[i] = split[1];
			}
		}
		// Counts every code passed in, e.g. 3 codes with an item height of 40 give 120.
		mPopHeight = mItemHeight * ratetype.length;
		// The layout is reused, so rows from an earlier call are cleared first.
		mStreamLayout.removeAllViews();
		for (int i = 0; i < mRateType.length; i++) {
			// Skips empty tiers, so the rows keep tier order with the gaps removed.
			if (mRateType[i]==null||mRateType[i].equals("")) {
				continue;
			}
			LinearLayout itemLayout = (LinearLayout) mLayoutInflater.inflate(
					R.layout.item_streams, null);
			// The tag carries the rate code for the shared click listener.
			itemLayout.setTag(mRateType[i]);
			TextView itemTextView = (TextView) itemLayout
					.findViewById(R.id.item_stream);
			String rateName = rateNames[i];
			Log.d("StreamPopWindow", "RateName:" + rateName);
			itemTextView.setText(rateName);
			itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
					R.dimen.letv_dimens_text_5));
			// Tolerates a null currentDefinition, which simply matches nothing.
			if (TextUtils.equals(currentDefinition, mRateType[i])) {
				itemTextView.setTextColor(mContext.getResources().getColor(
						R.color.letv_color_ff00a0e9));
			}
			itemLayout.setVisibility(View.VISIBLE);
			// The listener is read when the rows are built, so setClickListener must be called
			// before showPop to reach these rows.
			itemLayout.setOnClickListener(mClickListener);
			mStreamLayout.addView(itemLayout);
		}
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// Centres over the anchor: an item width of 200 and an anchor width of 100 give 50, and
		// the popup shifts left by that.
		int xOffSet = (mItemWidth - view.getWidth()) / 2;
		// The y offset counts from the anchor's bottom, so taking away the anchor height and the
		// popup height leaves the popup ending 10 pixels above the anchor's top.
		mPopupWindow.showAsDropDown(view, -xOffSet, -(mPopHeight + view.getHeight()+10));
	}

	public void dismiss() {
		// Also checks isShowing, so repeated calls do nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public View getViewPop() {
		return mLayoutInflater.inflate(R.layout.view_streams_layout, null);
	}

	public boolean isShowing() {
		return mPopupWindow == null ? false : mPopupWindow.isShowing();
	}

	public void setClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}
}
