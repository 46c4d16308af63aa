/*
 * Shows a loading popup on the GroupManAdd activity and starts a background thread running
 * AddMembersRunnable, which reports back through the activity's handler.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class AddMembersClickListener implements View.OnClickListener {
	final GroupManAdd activity;

	AddMembersClickListener(GroupManAdd act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogHelper = new DialogHelper(this.activity);
		this.activity.dialogHelper.showLoading(v, this.activity);
		Thread thread = new Thread(new AddMembersRunnable(this));
		thread.start();
	}
}
