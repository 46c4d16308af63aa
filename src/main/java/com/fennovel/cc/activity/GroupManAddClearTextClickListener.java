/*
 * Empties the GroupManAdd search field, which fires any text watchers on it with empty text.
 */
package com.fennovel.cc.activity;

import android.view.View;

class GroupManAddClearTextClickListener implements View.OnClickListener {
	final GroupManAdd activity;

	GroupManAddClearTextClickListener(GroupManAdd act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.searchEdit.setText("");
	}
}
