/*
 * Closes whatever popup the GroupAdminMan activity's shared popup field holds at click time.
 */
package com.fennovel.cc.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final GroupAdminMan activity;

	DismissDialogListener(GroupAdminMan act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.popup.dismiss();
	}
}
