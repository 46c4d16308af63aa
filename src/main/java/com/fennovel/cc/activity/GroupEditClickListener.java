/*
 * Opens GroupAdminMan in edit mode for the current group and passes the group id and its numeric
 * type as extras.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupEditClickListener implements View.OnClickListener
{
    final GroupAdmin admin;

    GroupEditClickListener(GroupAdmin admin)
    {
        this.admin = admin;
    }

    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(admin, GroupAdminMan.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("action", "edit");
        localBundle.putString("gid", admin.groupId);
        // groupType is held as a string and converted here, so "6" becomes 6. A value that is not
        // an integer makes parseInt throw NumberFormatException and the screen does not open.
        localBundle.putInt("type", Integer.parseInt(admin.groupType));
        localIntent.putExtras(localBundle);
        admin.startActivity(localIntent);
    }
}
