/*
 * Back-button handler for GroupActivity that hands navigation to parentTab.goBack.
 */
package com.fennovel.cc.activity;

import android.view.View;

class GroupBackClickListener implements View.OnClickListener
{
    final GroupActivity activity;

    GroupBackClickListener(GroupActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        this.activity.parentTab.goBack();
    }
}
