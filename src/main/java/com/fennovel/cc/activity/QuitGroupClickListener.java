/*
 * Covers GroupInfo's window with a loading popup and starts QuitGroupRunnable on a new thread;
 * GroupInfoHandler later dismisses the popup and acts on the result.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class QuitGroupClickListener implements View.OnClickListener {
	final GroupInfo activity;

	QuitGroupClickListener(GroupInfo act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogHelper = new DialogHelper(this.activity);
		this.activity.dialogHelper.showLoading(this.activity.getWindow().getDecorView(),
				this.activity);
		Thread thread = new Thread(new QuitGroupRunnable(this));
		thread.start();
	}
}
