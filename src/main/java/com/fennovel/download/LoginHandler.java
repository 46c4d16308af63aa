/*
 * Receives the login result on the handler's thread. It refreshes the controller's Global and
 * clears its in-progress flag. It then either starts the local service with a login action, or
 * re-enables the login button and shows an alert.
 */
package com.fennovel.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennovel.cc.service.LocalService;
import com.fennovel.cclib.Global;

class LoginHandler extends Handler {

    final LoginController owner;

    LoginHandler(LoginController act) {
        owner = act;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        owner.global = (Global) (owner.activity.getApplicationContext());
        owner.loginInProgress = false;

        // Only what == 1 counts as success; any other code takes the failure branch.
        if (message.what == 1) {
            // login success
            Intent serviceIntent = new Intent(owner.activity.getApplicationContext(), LocalService.class);
            serviceIntent.setAction("login");
            owner.activity.startService(serviceIntent);

        } else {

            owner.setLoginButtonEnabled(true);
            Bundle data = message.getData();

            // A "msg" string in the message data is shown as is; otherwise the default
            // wrong-credentials text is used.
            if (data != null && data.getString("msg") != null) {
                owner.messageHelper.showAlert(owner.activity, owner.activity.getWindow().getDecorView(),
                        data.getString("msg"));
            } else {
                owner.messageHelper.showAlert(owner.activity, owner.activity.getWindow().getDecorView(),
                        "帐号或者密码错误,请重新填写");
            }
        }
    }
}
