/*
 * Opens the web page screen on the forgot-password address from UrlConstants. It sets a fixed
 * title and turns zooming off. It passes is_first false and the main activity class name, and sets
 * FLAG_ACTIVITY_NO_USER_ACTION.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import config.UrlConstants;

class LoginForgotClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginForgotClickListener(LoginActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("classname", MainActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("url", UrlConstants.forgotPasswordUrl);
        intent.putExtra("is_first", false);
        intent.putExtra("title2", "找回密码");
        intent.putExtra("canzoom", false);
        intent.setClass(activity, WebviewActivityhasTitle.class);
        activity.startActivity(intent);
    }
}
