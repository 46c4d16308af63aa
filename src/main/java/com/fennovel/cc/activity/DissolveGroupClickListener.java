/*
 * Covers the GroupInfo window's decor view with a loading popup, then removes the group on a new
 * thread with DissolveGroupRunnable, whose result reaches the activity's handler as message 1 or
 * 2.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class DissolveGroupClickListener implements View.OnClickListener {
	final GroupInfo activity;

	DissolveGroupClickListener(GroupInfo act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogHelper = new DialogHelper(this.activity);
		this.activity.dialogHelper.showLoading(this.activity.getWindow().getDecorView(),
				this.activity);
		Thread thread = new Thread(new DissolveGroupRunnable(this));
		thread.start();
	}
}
