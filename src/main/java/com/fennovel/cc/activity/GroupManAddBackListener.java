/*
 * Back button for GroupManAdd: hides the soft keyboard, then finishes the activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class GroupManAddBackListener implements View.OnClickListener {
	final GroupManAdd activity;

	GroupManAddBackListener(GroupManAdd act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.hideKeyboard(this.activity);
		this.activity.finish();
	}
}
