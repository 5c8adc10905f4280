/*
 * Turns the stock SeekBar upright by handing it swapped dimensions and rotating the canvas before
 * it draws, and maps touches along the height to progress.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is the maximum. It is drawn as the plain
 * bar turned by -90 degrees, so width and height are swapped for measuring and drawing.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent lays its track out along the width, so it is given the height as width, and
		// the other way round.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// super measured with the specs swapped, so its result is swapped back to give the view
		// its upright size.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 degrees turns the bar upward; the translation by the height then brings
		// it back into view with its start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the swapped size pass so the parent places the thumb for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or not yet laid out bar ignores touches; the height check also keeps the
		// division below from dividing by zero.
		if (!isEnabled() || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// y grows downward, so progress is the maximum less the share of the height above the
			// touch: max 100, height 200 and y 50 give 100 - 25 = 75.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			// Clamped so a drag past either end stops at 0 or the maximum.
			setProgress(Math.max(0, Math.min(getMax(), progress)));
			break;
		default:
			break;
		}
		return true;
	}
}
