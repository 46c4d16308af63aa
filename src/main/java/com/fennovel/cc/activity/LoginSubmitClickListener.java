package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cc.util.NetworkUtils;

/**
 * Handles the login button. It hides the soft keyboard, creates a fresh dialog helper, copies both
 * inputs into the activity, then checks them before logging in.
 */
class LoginSubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, so the keyboard is hidden only when
        // one does.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The helper is stored on the activity so the login handler can use it for later alerts.
        activity.toaster = new DialogHelper(activity);
        activity.userName = activity.userInput.getText().toString();
        activity.password = activity.pwdInput.getText().toString();
        // Network is checked before the fields, so with no network an empty form still gets only
        // the network alert.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.toaster.showAlert(activity, activity.getWindow().getDecorView(), "当前网络不可用，请稍后重试");
        } else {
            // Trimming makes whitespace-only input count as empty, e.g. "  " is rejected; the
            // untrimmed text stays stored on the activity.
            if (activity.userName.trim().equals("") || activity.password.trim().equals("")) {
                activity.toaster.showAlert(activity, this.activity.getWindow().getDecorView(), "用户名密码不能为空!");
            } else {
                activity.doLogin();
            }
        }
    }
}
