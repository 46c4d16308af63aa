/*
 * Touch handler that closes the activity's dialog on any touch when dismissal is allowed and the
 * dialog is showing.
 */
package com.fennovel.cc.activity;

import android.view.MotionEvent;
import android.view.View;

class PasswdTouchListener implements View.OnTouchListener {

    final Activity_passwd activity;

    PasswdTouchListener(Activity_passwd _activity) {
        this.activity = _activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.dismissable && this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
            // The reference is cleared so later touches skip the dismiss.
            this.activity.dialog = null;
        }
        // Returning false lets the touch continue to normal handling.
        return false;
    }
}
