/*
 * Empties the group-select activity's search field when clicked.
 */
package com.fennovel.cc.activity;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
	final GroupSelectActivity owner;

	ClearTextListener(GroupSelectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.searchEdit.setText("");
	}
}
