/*
 * Loads the viewer's image on the thread that runs it and reports progress with messages 1 then 3.
 */
package com.fennovel.cc.activity;

class MutiTouchLoadRunnable implements Runnable {

    final MutiTouchView view;
    private final String path;

    MutiTouchLoadRunnable(MutiTouchView _view, String path) {
        this.view = _view;
        this.path = path;
    }

    public void run() {
        this.view.progressHandler.sendEmptyMessage(1);
        // Message 3 is sent only after loadImage returns, so the handler sees the finished bitmap
        // or a null one.
        this.view.loadImage(path, this.view.imageSubPath, this.view.imageUrl);
        this.view.progressHandler.sendEmptyMessage(3);
    }
}
