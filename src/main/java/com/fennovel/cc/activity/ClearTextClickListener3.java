package com.fennovel.cc.activity;

import android.view.View;

/**
 * Empties the search field. As with typing, this fires any text watchers on the field.
 */
class ClearTextClickListener3 implements View.OnClickListener {
	final GroupbookActivity activity;

	ClearTextClickListener3(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
