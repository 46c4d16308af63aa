/*
 * Back button for GroupAdminMan: hides the soft keyboard first, then finishes the activity.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class GroupAdminBackListener implements View.OnClickListener {
	final GroupAdminMan activity;

	GroupAdminBackListener(GroupAdminMan act) {
		this.activity = act;
	}

	@Override
	public void onClick(View arg0) {
		DialogHelper.hideKeyboard(this.activity);
		this.activity.finish();
	}
}
