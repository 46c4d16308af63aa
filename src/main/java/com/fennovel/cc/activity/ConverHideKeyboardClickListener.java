/*
 * On click, hides the soft keyboard for the conversation screen's focused view, then asks the
 * StackActivityGroup to go back.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConverHideKeyboardClickListener implements View.OnClickListener {
    ConverHideKeyboardClickListener(ConverActivity activity, StackActivityGroup callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onClick(View v) {
        InputMethodManager imm1 = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide from, so only the back step runs.
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        if (activity.getCurrentFocus() != null) {
            imm1.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 2);
        }
        callback.goBack();
    }

    final ConverActivity activity;
    private final StackActivityGroup callback;
}
