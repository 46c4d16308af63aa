/*
 * Reruns the GroupAdminMan search with a null argument on every text change, ignoring the change
 * details passed in.
 */
package com.fennovel.cc.activity;

import com.fennovel.cc.util.TextChangeCallback;

class AdminSearchTextWatcher implements TextChangeCallback {
	final GroupAdminMan activity;

	AdminSearchTextWatcher(GroupAdminMan act) {
		this.activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.activity.Search(null);
	}
}
