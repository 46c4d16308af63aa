/*
 * Reruns the contact search on each edit of GroupbookActivity's search box, and shows the clear
 * icon only while the box holds text.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupbookSearchTextWatcher implements TextWatcher {
	final GroupbookActivity activity;

	GroupbookSearchTextWatcher(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable arg0) {
		if (arg0.length() == 0) {
			activity.deleteSearchIcon.setVisibility(View.GONE);
		} else {
			activity.deleteSearchIcon.setVisibility(View.VISIBLE);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The result replaces activity.contacts, the list EmployeeAdapter reads, before the
		// adapter is told to redraw.
		activity.contacts = activity.searchContacts(s.toString());
		activity.contactAdapter.notifyDataSetChanged();
	}
}
