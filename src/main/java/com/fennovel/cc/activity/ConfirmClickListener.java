/*
 * On click, shows a loading dialog stored on the activity and starts a background thread that
 * submits the selection.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class ConfirmClickListener implements View.OnClickListener {
	final GroupSelectActivity owner;

	ConfirmClickListener(GroupSelectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The dialog is kept on the activity because GroupSelectHandler dismisses it when the
		// submit thread reports back.
		owner.dialog = new DialogHelper(owner);
		owner.dialog.showLoading(v, owner);
		new Thread(new SubmitRunnable(this)).start();
	}
}
