/*
 * Closes the chat screen on click, calling DialogHelper.hideKeyboard with the activity before
 * finish() runs.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class ChatFinishListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatFinishListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        DialogHelper.hideKeyboard(this.activity);
        this.activity.finish();
    }
}
