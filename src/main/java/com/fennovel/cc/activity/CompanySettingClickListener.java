/*
 * Forwards every click to the activity's ToCompanySetting and passes null in place of the clicked
 * view.
 */
package com.fennovel.cc.activity;

import android.view.View;

class CompanySettingClickListener implements View.OnClickListener
{
    final Activity_mysetting activity;

    CompanySettingClickListener(Activity_mysetting activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        this.activity.ToCompanySetting(null);
    }
}
