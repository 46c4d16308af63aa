package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscusRefreshReceiver extends BroadcastReceiver {
    DiscusRefreshReceiver(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Defers the refresh to discusGroupHandler with what=1, so it runs on that handler's thread.
     */
    public void onReceive(Context context, Intent intent) {
        activity.discusGroupHandler.sendEmptyMessage(1);
    }

    final DiscusGroupActivity activity;
}
