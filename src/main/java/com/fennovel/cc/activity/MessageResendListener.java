/*
 * Forwards a click to the chat activity's showRepeatMsgPopup, passing the clicked view and the
 * messageId captured when the listener was created.
 */
package com.fennovel.cc.activity;

import android.view.View;

class MessageResendListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final String messageId;

    MessageResendListener(ChatMessageAdapter adapter, String messageId) {
        this.adapter = adapter;
        this.messageId = messageId;
    }

    public void onClick(View view) {
        this.adapter.activity.showRepeatMsgPopup(view, this.messageId);
    }
}
