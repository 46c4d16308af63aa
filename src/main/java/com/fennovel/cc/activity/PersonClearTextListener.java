/*
 * Empties the person-select activity's search field when clicked.
 */
package com.fennovel.cc.activity;

import android.view.View;

class PersonClearTextListener implements View.OnClickListener {
	final GroupSelectPerson owner;

	PersonClearTextListener(GroupSelectPerson owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.searchEdit.setText("");
	}
}
