/*
 * Finishes the settings activity whenever this receiver gets a broadcast, logging first.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

class FinishReceiver extends BroadcastReceiver {
    FinishReceiver(final Activity_mysetting activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not checked.
        Logger.log(this, "执行");
        activity.finish();
    }

    final Activity_mysetting activity;
}
