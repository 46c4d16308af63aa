/*
 * Cancel button handler for the image menu dialog; it cancels the dialog it was built with.
 */
package com.fennovel.cc.activity;

import android.app.AlertDialog;
import android.view.View;

class MutiTouchCancelClickListener implements View.OnClickListener {

    final MutiTouchView view;
    private final AlertDialog dialog;

    MutiTouchCancelClickListener(MutiTouchView _view, AlertDialog _dialog) {
        this.view = _view;
        this.dialog = _dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
