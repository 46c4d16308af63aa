/*
 * Click handler that opens the login-status dialog, passing the activity's parent activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

class InfoParentClickListener implements View.OnClickListener {

    final InfoActivity activity;

    InfoParentClickListener(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        this.activity.showStatusDialog(activity.getParent());
    }
}
