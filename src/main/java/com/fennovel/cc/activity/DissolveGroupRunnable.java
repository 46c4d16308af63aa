package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;

class DissolveGroupRunnable implements Runnable {
	final DissolveGroupClickListener dgcl;

	DissolveGroupRunnable(DissolveGroupClickListener l) {
		this.dgcl = l;
	}

	@Override
	public void run() {
		// what=1 is sent whatever removeGroup returns, so the handler always takes the quit path.
		GroupService
				.removeGroup(this.dgcl.activity.groupId, this.dgcl.activity.app);
		this.dgcl.activity.handler.sendEmptyMessage(1);
	}
}
