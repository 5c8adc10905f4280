/*
 * A GridView that always measures at its full content height, so every row shows when it sits
 * inside a scrolling parent.
 */
package com.belvefen.fhsd.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的GridView，放在ScrollView里时显示全部行
 */
public class AdaptiveGridView extends GridView {

	public AdaptiveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large limit lets the grid measure all rows; the shift keeps
		// the value within the bits a MeasureSpec reserves for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
