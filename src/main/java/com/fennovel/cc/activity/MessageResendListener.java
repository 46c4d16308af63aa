package com.fennovel.cc.activity;

import android.view.View;

class MessageResendListener implements View.OnClickListener {
    final ChatMessageAdapter2 adapter;
    private final String messageId;

    MessageResendListener(ChatMessageAdapter2 adapter, String messageId) {
        this.adapter = adapter;
        this.messageId = messageId;
    }

    /**
     * Opens the resend popup anchored at the tapped failure icon, for the message ID captured at
     * bind time.
     */
    public void onClick(View view) {
        this.adapter.activity.showRepeatMsgPopup(view, this.messageId);
    }
}
