package com.fennovel.cc.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends android.support.v4.view.k {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	public int a() {
		return activity.pageViews.size();
	}

	/**
	 * Each page's key is its own view, so the identity check below matches it. Pages are added at
	 * index 0 and removed by position.
	 */
	public Object a(View arg0, int arg1) {
		((ViewPager) arg0).addView(activity.pageViews.get(arg1), 0);
		return activity.pageViews.get(arg1);
	}

	public void a(Parcelable arg0, ClassLoader arg1) {
	}

	public void a(View arg0) {
	}

	public void a(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
	}

	public boolean a(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * No pager state is saved.
	 */
	public Parcelable b() {
		return null;
	}

	public void b(View arg0) {
	}
}
