package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;

class DissolveGroupRunnable implements Runnable {
	final DissolveGroupClickListener listener;

	DissolveGroupRunnable(DissolveGroupClickListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		// what=1 takes the quit path once the server has removed the group; what=2 reports failure.
		boolean removed = GroupService
				.removeGroup(this.listener.activity.groupId, this.listener.activity.app);
		this.listener.activity.handler.sendEmptyMessage(removed ? 1 : 2);
	}
}
