package com.fennovel.cc.activity;

import android.view.View;

/**
 * Closes the group edit screen without saving.
 */
class CloseClickListener2 implements View.OnClickListener {
	final GroupreActivity activity;

	CloseClickListener2(GroupreActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
