/*
 * Drives GroupManAdd's contact search. Each text change recomputes searchResults and refreshes
 * searchAdapter. After the change, the search list and clear button replace the group list while
 * any text is present, and the group list returns once the text is empty.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchWatcher implements TextWatcher {
	final GroupManAdd activity;

	SearchWatcher(GroupManAdd act) {
		this.activity = act;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 给辅助数据重新赋值
		this.activity.searchResults = this.activity.searchContacts(s.toString());
		this.activity.searchAdapter.notifyDataSetChanged();

	}

	@Override
	public void afterTextChanged(Editable s) {
		// By this point onTextChanged has already recomputed the results, including for the empty
		// string, before the views switch back.
		if (s.length() == 0) {
			this.activity.groupList.setVisibility(View.VISIBLE);
			this.activity.searchList.setVisibility(View.GONE);
			this.activity.clearButton.setVisibility(View.GONE);
		} else {
			this.activity.groupList.setVisibility(View.GONE);
			this.activity.searchList.setVisibility(View.VISIBLE);
			this.activity.clearButton.setVisibility(View.VISIBLE);
		}

	}
}
