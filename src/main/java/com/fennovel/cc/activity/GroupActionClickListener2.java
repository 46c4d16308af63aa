package com.fennovel.cc.activity;

import android.view.View;

class GroupActionClickListener2 implements View.OnClickListener
{
    final GroupActivity activity;

    GroupActionClickListener2(GroupActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        this.activity.parentTab.goBack();
    }
}
