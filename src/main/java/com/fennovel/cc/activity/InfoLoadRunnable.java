/*
 * Rebuilds the info menu items, then sends message 1 so the handler redraws the list and header.
 */
package com.fennovel.cc.activity;

class InfoLoadRunnable implements Runnable {

    final InfoActivity activity;

    InfoLoadRunnable(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void run() {
        this.activity.items = this.activity.buildMenuItems();
        this.activity.handler.sendEmptyMessage(1);
    }
}
