/*
 * Closes GroupreActivity when its close control is tapped.
 */
package com.fennovel.cc.activity;

import android.view.View;

class GroupreCloseClickListener implements View.OnClickListener {
	final GroupreActivity activity;

	GroupreCloseClickListener(GroupreActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
