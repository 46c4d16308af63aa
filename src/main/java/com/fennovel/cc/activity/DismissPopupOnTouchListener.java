/*
 * On any touch of the view it is attached to, closes the company-settings popup if it is showing
 * and clears the field.
 */
package com.fennovel.cc.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupOnTouchListener implements View.OnTouchListener {
    DismissPopupOnTouchListener(CompanySettingActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupwindow != null && activity.popupwindow.isShowing()) {
            activity.popupwindow.dismiss();
            activity.popupwindow = null;
        }
        // Returning false leaves the touch to normal handling.
        return false;
    }

    final CompanySettingActivity activity;
}
