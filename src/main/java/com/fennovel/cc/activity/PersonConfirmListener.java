package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class PersonConfirmListener implements View.OnClickListener {
	final GroupSelectPerson owner;

	PersonConfirmListener(GroupSelectPerson owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog = new DialogHelper(owner);
		owner.dialog.showLoading(v, owner);
		// The submit runs off the UI thread. personSelectHandler on the activity dismisses this loading
		// dialog when it is done.
		new Thread(new PersonSubmitRunnable(this)).start();
	}
}
