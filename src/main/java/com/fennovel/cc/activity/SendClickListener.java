/*
 * Sends the text typed into the chat input. An empty string shows a toast and stops; otherwise the
 * field is cleared and a SendMessageTask runs on a new thread with the text.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String message = this.activity.inputText.getText().toString();
        // Only the exact empty string is rejected, so text made only of spaces is still sent.
        if (message.equals("")) {
            Toast.makeText(this.activity.getApplicationContext(), "发送消息不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.inputText.setText("");
        new Thread(new SendMessageTask(this, message)).start();
    }
}
