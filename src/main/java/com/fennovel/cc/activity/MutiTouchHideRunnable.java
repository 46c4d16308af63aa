/*
 * Sends message 4 to the viewer's progress handler, which opens the menu dialog.
 */
package com.fennovel.cc.activity;

class MutiTouchHideRunnable implements Runnable {

    final MutiTouchView view;

    MutiTouchHideRunnable(MutiTouchView _view) {
        this.view = _view;
    }

    public void run() {
        view.progressHandler.sendEmptyMessage(4);
    }
}
