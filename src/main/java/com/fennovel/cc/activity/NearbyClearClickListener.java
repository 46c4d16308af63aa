/*
 * Clear button handler that empties the nearby search box.
 */
package com.fennovel.cc.activity;

import android.view.View;

class NearbyClearClickListener implements View.OnClickListener {

    final NearbyActivity activity;

    NearbyClearClickListener(NearbyActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
