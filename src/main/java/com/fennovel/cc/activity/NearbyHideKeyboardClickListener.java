/*
 * Back button handler for the nearby screen that hides the soft keyboard and then steps back in
 * the stacked activity group.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NearbyHideKeyboardClickListener implements View.OnClickListener {

    final NearbyActivity activity;
    private final StackActivityGroup helper;

    NearbyHideKeyboardClickListener(NearbyActivity _activity, StackActivityGroup _group) {
        this.activity = _activity;
        this.helper = _group;
    }

    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null, so the keyboard is hidden only when a view has focus.
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        // Navigation goes through the group, since the screen is hosted in it.
        helper.goBack();
    }
}
