/*
 * Back button for GroupInfo: it only finishes the activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

class GroupInfoBackListener implements View.OnClickListener {
	final GroupInfo activity;

	GroupInfoBackListener(GroupInfo act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
