package com.fennovel.cc.activity;

class AddMembersRunnable implements Runnable {
	final AddMembersClickListener rcl;

	AddMembersRunnable(AddMembersClickListener l) {
		this.rcl = l;
	}

	@Override
	public void run() {
		// Commits only when action is "add". addSucceeded is written before the message is sent,
		// so the handler reads the final value.
		if (this.rcl.activity.action.equals("add")) {
			this.rcl.activity.addSucceeded = this.rcl.activity.commitMembers();
		}
		this.rcl.activity.groupManAddHandler.sendEmptyMessage(1);
	}
}
