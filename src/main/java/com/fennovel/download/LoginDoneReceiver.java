package com.fennovel.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.cc.activity.MainActivity;

/**
 * "msglogin": the service's UDP login went through. From the login screen the main screen opens;
 * from registration the real name is asked for (FinishCallback) or the screen completes.
 */
class LoginDoneReceiver extends BroadcastReceiver {

    final LoginController owner;

    LoginDoneReceiver(LoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        if (owner.toMain) {
            Intent main = new Intent(owner.activity, MainActivity.class);
            owner.activity.startActivity(main);
            owner.activity.finish();
        } else if ("0".equals(owner.activated) && owner.helper != null) {
            owner.helper.onFinish();
        } else if (owner.callback != null) {
            owner.callback.onComplete();
        }
    }
}
