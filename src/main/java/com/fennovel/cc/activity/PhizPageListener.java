/*
 * Keeps the page indicator dots in step with the phiz ViewPager. When a page is selected, the dot
 * at that position gets the focused drawable and every other dot gets the plain one; the scroll
 * callbacks do nothing.
 */
package com.fennovel.cc.activity;

import android.support.v4.view.ViewPager;

import com.fennovel.resources.R;

class PhizPageListener implements ViewPager.OnPageChangeListener {
    final ChatActivity activity;

    PhizPageListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        // imageViews needs at least position + 1 entries; PhizToggleListener creates one dot per
        // page in items.
        this.activity.imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
        for (int index = 0; index < this.activity.imageViews.length; index++) {
            if (index != position) {
                this.activity.imageViews[index].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
