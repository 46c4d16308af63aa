/*
 * Toggles the phiz panel on click. Each click builds a new PhizPagerAdapter and page listener and
 * sets them on the pager. If the panel is visible it is then hidden. Otherwise, items is refilled
 * with three grids from initGridView, the panel is shown, and one indicator dot is created per
 * page with the first one focused. The chatmenu panel is hidden in both cases.
 */
package com.fennovel.cc.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.fennovel.resources.R;

class PhizToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    PhizToggleListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(R.id.phizlayout);
        ViewPager viewPager = (ViewPager) this.activity.findViewById(R.id.phizlayoutpage);
        this.activity.chatAdapterHolder = new PhizPagerAdapter(this.activity);
        viewPager.setOnPageChangeListener(new PhizPageListener(this.activity));
        // On the hide path the adapter is still replaced, so the pager rebuilds its pages from the
        // current items even though the panel is going away.
        viewPager.setAdapter(this.activity.chatAdapterHolder);
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            // setAdapter(null) destroys the existing pages through destroyItem, which indexes into
            // items, so it must run before items.clear().
            viewPager.setAdapter(null);
            this.activity.items.clear();
            try {
                GridView firstGrid = this.activity.initGridView(1);
                this.activity.items.add(firstGrid);
                GridView secondGrid = this.activity.initGridView(2);
                this.activity.items.add(secondGrid);
                GridView thirdGrid = this.activity.initGridView(3);
                this.activity.items.add(thirdGrid);
                // Set again only after all three grids are added, so the pager sees a count of 3
                // when it builds its pages.
                viewPager.setAdapter(this.activity.chatAdapterHolder);
                relativeLayout.setVisibility(View.VISIBLE);
                ViewGroup viewGroup = (ViewGroup) this.activity.findViewById(R.id.viewGroup);
                viewGroup.removeAllViews();
                // One page indicator dot per grid page
                this.activity.imageViews = new ImageView[this.activity.items.size()];
                for (int i = 0; i < this.activity.items.size(); i++) {
                    ImageView imageView = new ImageView(this.activity);
                    // Each dot is 12 by 12 pixels.
                    imageView.setLayoutParams(new TableLayout.LayoutParams(12, 12));
                    this.activity.imageViews[i] = imageView;
                    if (i == 0) {
                        this.activity.imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
                    } else {
                        this.activity.imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                    }
                    viewGroup.addView(this.activity.imageViews[i]);
                }
            } catch (RuntimeException e) {
            }
        }
        ((RelativeLayout) this.activity.findViewById(R.id.chatmenu)).setVisibility(View.GONE);
    }
}
