/*
 * Base class for popup helpers. It stores the context, gets a layout inflater from it, then calls
 * initView and initData in that order.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BasePopWindow  {
	protected LayoutInflater mLayoutInflater;
	protected Context mContext;
	
	
	public BasePopWindow(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These run inside the superclass constructor, before any subclass field initializers, so
		// subclasses must not rely on those initializers here.
		initView();
		initData();
	}
	

	protected abstract void initData();
	protected abstract void initView();
}
