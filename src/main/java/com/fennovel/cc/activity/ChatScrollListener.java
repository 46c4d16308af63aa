package com.fennovel.cc.activity;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Scroll state 0 is SCROLL_STATE_IDLE, so nothing happens while scrolling or flinging.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Scrolled to the top while idle: load older messages
        if (scrollState == 0 && this.activity.listView.getFirstVisiblePosition() == 0) {
            // Padding is reset to zero before message 5 is posted to chatHandler.
            this.activity.loadingView.setPadding(0, 0, 0, 0);
            this.activity.chatHandler.sendEmptyMessage(5);
        }
    }
}
