/*
 * Opens CreateGroupActivity from the group screen, with action "create" in its extras.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenCreateGroupClickListener implements View.OnClickListener
{
    final GroupActivity activity;

    OpenCreateGroupClickListener(GroupActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        Intent localIntent = new Intent(activity, CreateGroupActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("action", "create");
        // This flag stops onUserLeaveHint from firing on the activity being left.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        localIntent.putExtras(localBundle);
        activity.startActivity(localIntent);
    }
}
