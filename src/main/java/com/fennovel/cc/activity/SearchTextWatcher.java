/*
 * Filters the discussion-group list as the search text changes, and shows the clear button only
 * while there is text.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // GONE removes the button from layout entirely when the text is empty.
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change replaces activity.groups with searchGroups' result for the whole current
        // text, then refreshes the adapter, which reads groups live.
        activity.groups = activity
                .searchGroups(s.toString());
        activity.adapter.notifyDataSetChanged();
    }

    final DiscusGroupActivity activity;
}
