/*
 * Shows login alerts on the handler's thread. Message 1 shows a fixed network-unavailable text.
 * Message 2 shows the "showtext" string from the message data. Other codes are ignored.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity _activity) {
        this.activity = _activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Uses the activity's toaster, which must already be set before message 1 or 2
            // arrives.
            activity.toaster.showAlert(activity, activity.getWindow().getDecorView(), "当前网络不可用，请稍后重试");
        } else if (msg.what == 2) {
            Bundle data = msg.getData();
            String showtext = data.getString("showtext");
            activity.toaster.showAlert(activity, activity.getWindow().getDecorView(), showtext);
        }
    }
}
