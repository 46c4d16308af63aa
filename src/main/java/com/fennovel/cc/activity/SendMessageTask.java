/*
 * Runnable that sends typed text through activity.sendMessage with no item list, message id 0 and
 * true.
 */
package com.fennovel.cc.activity;

class SendMessageTask implements Runnable {
    final SendClickListener outer;
    private final String text;

    SendMessageTask(SendClickListener sendClickListener, String text) {
        this.outer = sendClickListener;
        this.text = text;
    }

    public void run() {
        this.outer.activity.sendMessage(null, this.text, 0, true);
    }
}
