/*
 * Runnable that calls refreshData on the discussion-group activity, so the refresh can be posted
 * to a thread or handler.
 */
package com.fennovel.cc.activity;

class DiscusLoadTask implements Runnable {
    DiscusLoadTask(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshData();
    }

    final DiscusGroupActivity activity;
}
