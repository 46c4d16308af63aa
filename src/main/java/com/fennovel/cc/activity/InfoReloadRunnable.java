/*
 * Runs the same refresh as the initial load: it rebuilds the menu items and then sends message 1
 * to the info handler.
 */
package com.fennovel.cc.activity;

class InfoReloadRunnable implements Runnable {

    final InfoReceiver receiver;

    InfoReloadRunnable(InfoReceiver _receiver) {
        this.receiver = _receiver;
    }

    public void run() {
        this.receiver.activity.items = this.receiver.activity.buildMenuItems();
        this.receiver.activity.handler.sendEmptyMessage(1);
    }
}
