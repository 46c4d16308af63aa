/*
 * Empties the contact search box; the text watcher then reruns the search with an empty string and
 * hides the clear icon.
 */
package com.fennovel.cc.activity;

import android.view.View;

class GroupbookClearTextClickListener implements View.OnClickListener {
	final GroupbookActivity activity;

	GroupbookClearTextClickListener(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
