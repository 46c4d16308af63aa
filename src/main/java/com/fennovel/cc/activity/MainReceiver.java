/*
 * Receiver that reacts to any broadcast by starting a thread that sends message 1 to the main UI
 * handler.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainReceiver(MainActivity _activity) {
        this.activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        new Thread(new MainReceiverRunnable(this)).start();
    }
}
