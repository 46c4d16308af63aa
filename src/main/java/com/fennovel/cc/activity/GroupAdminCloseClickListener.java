/*
 * Closes the GroupAdmin screen. It hides the soft keyboard first, then finishes the activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class GroupAdminCloseClickListener implements View.OnClickListener
{
    final GroupAdmin admin;

    GroupAdminCloseClickListener(GroupAdmin admin)
    {
        this.admin = admin;
    }

    public void onClick(View paramView)
    {
        // The keyboard is hidden before finish, while the window that owns it still exists.
        DialogHelper.hideKeyboard(this.admin);
        this.admin.finish();
    }
}
