/*
 * Shows a loading popup anchored on the view given at construction, not the clicked one. It then
 * removes the stored uid from the group on a new thread with RemoveMemberRunnable.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class RemoveMemberClickListener implements View.OnClickListener {
	final GroupAdminMan activity;
	private final String uid;
	private final View view;

	RemoveMemberClickListener(GroupAdminMan act, View v, String u) {
		this.activity = act;
		this.view = v;
		this.uid = u;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogHelper = new DialogHelper(this.activity);
		this.activity.dialogHelper.showLoading(this.view, this.activity);
		Thread thread = new Thread(new RemoveMemberRunnable(this, this.uid));
		thread.start();
	}
}
