/*
 * Runs the person-select submit off the UI thread. Action "add" calls addMembersToGroup and any
 * other action calls saveNewGroup. The result is stored in pending before message 1 tells
 * PersonSelectHandler to continue.
 */
package com.fennovel.cc.activity;

class PersonSubmitRunnable implements Runnable {
	final PersonConfirmListener owner;

	PersonSubmitRunnable(PersonConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 调用添加成员
		if (owner.owner.action.equals("add")) {
			owner.owner.pending = owner.owner.addMembersToGroup();
		} else {
			owner.owner.pending = owner.owner.saveNewGroup();
		}
		owner.owner.personSelectHandler.sendEmptyMessage(1);
	}
}
