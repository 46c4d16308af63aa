/*
 * On any broadcast, posts message 1 to GroupActivity's groupMessageHandler, so the refresh runs on
 * that handler's thread and not inside onReceive.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupRefreshReceiver extends BroadcastReceiver {
    final GroupActivity activity;

    GroupRefreshReceiver(GroupActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        this.activity.groupMessageHandler.sendEmptyMessage(1);
    }
}
