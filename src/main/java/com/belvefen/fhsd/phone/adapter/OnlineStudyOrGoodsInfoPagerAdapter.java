/*
 * Supplies a ViewPager with pages taken from a fixed list of prebuilt views. A page's view is
 * added to the container when the page is shown and removed when it leaves.
 */
package com.belvefen.fhsd.phone.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 课程详情页（课程列表、课程介绍）的 ViewPager 适配器
 */
public class OnlineStudyOrGoodsInfoPagerAdapter extends PagerAdapter {
	private List<View> viewList;

	public OnlineStudyOrGoodsInfoPagerAdapter(Context context, List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the page view itself as its
		// key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
