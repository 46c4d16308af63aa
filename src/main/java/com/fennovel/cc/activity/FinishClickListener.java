/*
 * Closes the create-group screen on click by finishing its activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

    final CreateGroupActivity activity;
}
