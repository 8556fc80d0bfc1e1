package com.pelvotix.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views, by position. It holds the caller's list by reference.
 */
public class MyPageAdapter extends PagerAdapter {
	private List<View> pages;

	public MyPageAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}

	/**
	 * Removes the page given as object, or, when object is null, the page at position. The
	 * ViewPager passes the page it holds, which may no longer be in the list when the caller
	 * has since cleared or refilled it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(object != null ? (View) object : pages.get(position));
	}
}
