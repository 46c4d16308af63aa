/*
 * Pager adapter over the activity's items list. Each page is the View stored at that index: it is
 * added to the pager on instantiate and removed on destroy. Because instantiateItem returns that
 * View itself, isViewFromObject is a plain identity check.
 */
package com.fennovel.cc.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PhizPagerAdapter extends PagerAdapter {
    final ChatActivity activity;

    PhizPagerAdapter(ChatActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // The count is read live from activity.items, so after that list changes the pager must be
        // told, for example by setting the adapter again as PhizToggleListener does.
        return this.activity.items.size();
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) this.activity.items.get(i));
    }

    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) this.activity.items.get(i), 0);
        return this.activity.items.get(i);
    }

    public void finishUpdate(View view) {
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState ignores whatever it is given.
        return null;
    }

    public void startUpdate(View view) {
    }
}
