/*
 * Runs off the UI thread and commits members only when action is "add", then always posts message
 * 1, whose handler closes the loading popup.
 */
package com.fennovel.cc.activity;

class AddMembersRunnable implements Runnable {
	final AddMembersClickListener listener;

	AddMembersRunnable(AddMembersClickListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		if (this.listener.activity.action.equals("add")) {
			this.listener.activity.addSucceeded = this.listener.activity.commitMembers();
		}
		this.listener.activity.groupManAddHandler.sendEmptyMessage(1);
	}
}
