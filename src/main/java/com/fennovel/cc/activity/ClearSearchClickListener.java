/*
 * Empties the search box of the discussion-group screen when clicked.
 */
package com.fennovel.cc.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    ClearSearchClickListener(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Setting empty text fires the field's text watchers as typed input would.
        activity.searchEdit.setText("");
    }

    final DiscusGroupActivity activity;
}
