package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConverRefreshReceiver extends BroadcastReceiver {
    ConverRefreshReceiver(ConverActivity activity) {
        this.activity = activity;
    }

    /**
     * Defers the refresh to converHandler with what=1, so it runs on that handler's thread.
     */
    public void onReceive(Context context, Intent intent) {
        activity.converHandler.sendEmptyMessage(1);
    }

    final ConverActivity activity;
}
