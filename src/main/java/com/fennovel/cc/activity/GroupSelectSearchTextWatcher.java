/*
 * Drives search on the group-select screen. Each text change reruns searchContacts and refreshes
 * the search adapter, and afterTextChanged then swaps the grouped list and the search list.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupSelectSearchTextWatcher implements TextWatcher {
	final GroupSelectActivity owner;

	GroupSelectSearchTextWatcher(GroupSelectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text shows the grouped list and hides the search list and clear button. Any text
		// does the reverse.
		if (s.length() == 0) {
			owner.groupList.setVisibility(View.VISIBLE);
			owner.searchList.setVisibility(View.GONE);
			owner.clearButton.setVisibility(View.GONE);
		} else {
			owner.groupList.setVisibility(View.GONE);
			owner.searchList.setVisibility(View.VISIBLE);
			owner.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// searchResults is replaced, not changed in place, so an adapter reading
		// owner.searchResults sees the new list once notifyDataSetChanged runs.
		owner.searchResults = owner.searchContacts(s.toString());
		owner.searchAdapter.notifyDataSetChanged();
	}
}
