/*
 * Closes the discussion-group info screen on click by finishing its activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

class DiscusInfoBackClickListener implements View.OnClickListener {
    DiscusInfoBackClickListener(DiscusGroupInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

    final DiscusGroupInfoActivity activity;
}
