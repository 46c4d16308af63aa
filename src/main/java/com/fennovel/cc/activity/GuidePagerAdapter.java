/*
 * Shows GuideActivity's pageViews as the guide pager's pages, using each page's view as its own
 * key object.
 */
package com.fennovel.cc.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.pageViews.size();
	}

	/**
	 * Adds the page at index 0 of the pager's children and returns the view itself, which
	 * isViewFromObject then matches by identity.
	 */
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) activity.pageViews.get(arg1), 0);
		return activity.pageViews.get(arg1);
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	public void startUpdate(View arg0) {
	}

	/**
	 * Removes the view found by position in pageViews, the same view instantiateItem added.
	 */
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) activity.pageViews.get(arg1));
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public Parcelable saveState() {
		return null;
	}

	public void finishUpdate(View arg0) {
	}
}
