/*
 * Logs page selection, scroll offsets and scroll-state changes of the guide pager under the tag
 * "tag"; it changes no state.
 */
package com.fennovel.cc.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int arg0) {
		Log.i("tag", "position:" + arg0);
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("tag", "arg0：" + arg0 + "arg1:" + arg1 + "arg2:" + arg2);
	}

	public void onPageScrollStateChanged(int arg0) {
		Log.i("tag", "arg0：" + arg0 + "");
	}
}
