package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Visibility 8 is GONE and 0 is VISIBLE, so the clear button shows only while text exists.
     */
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.clearButton.setVisibility(8);
        } else {
            activity.clearButton.setVisibility(0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Replaces groups with the search result on every keystroke, then redraws the list.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.groups = activity
                .searchGroups(s.toString());
        activity.adapter.notifyDataSetChanged();
    }

    final DiscusGroupActivity activity;
}
