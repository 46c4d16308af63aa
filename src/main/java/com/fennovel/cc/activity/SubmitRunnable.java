/*
 * Runs the group-select submit off the UI thread. Action "add" calls addMembersToGroup and any
 * other action calls createDiscussAndAdd. The outcome is stored in success before message 1 tells
 * GroupSelectHandler to continue.
 */
package com.fennovel.cc.activity;

class SubmitRunnable implements Runnable {
	final ConfirmClickListener owner;

	SubmitRunnable(ConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 调用添加成员
		if (owner.owner.action.equals("add")) {
			owner.owner.success = owner.owner.addMembersToGroup();
		} else {
			owner.owner.success = owner.owner.createDiscussAndAdd();
		}
		owner.owner.groupSelectHandler.sendEmptyMessage(1);
	}
}
