/*
 * Sends message 1 to the main activity's UI handler, where the work is done on that handler's
 * thread.
 */
package com.fennovel.cc.activity;

class MainReceiverRunnable implements Runnable {

    final MainReceiver receiver;

    MainReceiverRunnable(MainReceiver _receiver) {
        this.receiver = _receiver;
    }

    public void run() {
        this.receiver.activity.uiHandler.sendEmptyMessage(1);
    }
}
