/*
 * Starts a new thread running RefreshRunnable each time the refresh action fires.
 */
package com.fennovel.cc.activity;

import view.ActionCallback;

class RefreshCallbackImpl implements ActionCallback {
	final GroupbookActivity activity;

	RefreshCallbackImpl(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void onAction() {
		Thread thread = new Thread(new RefreshRunnable(this));
		thread.start();
	}
}
