/*
 * Closes the person-select activity on click, hiding the soft keyboard first when some view has
 * focus.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PersonCloseListener implements View.OnClickListener {
	final GroupSelectPerson owner;

	PersonCloseListener(GroupSelectPerson owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) owner
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so the hide step is skipped.
		if (owner.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(owner.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		owner.finish();
	}
}
