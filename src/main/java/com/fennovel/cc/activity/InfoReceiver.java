package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that rebuilds the info menu on a new thread. It starts a separate thread for
 * each broadcast it receives.
 */
class InfoReceiver extends BroadcastReceiver {

    final InfoActivity activity;

    InfoReceiver(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The rebuild runs off the receiving thread and reports back through the handler, which
        // updates the views.
        new Thread(new InfoReloadRunnable(this)).start();
    }
}
