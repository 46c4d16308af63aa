package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;

class DissolveGroupRunnable implements Runnable {
	final DissolveGroupClickListener listener;

	DissolveGroupRunnable(DissolveGroupClickListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		// what=1 is sent whatever removeGroup returns, so the handler always takes the quit path.
		GroupService
				.removeGroup(this.listener.activity.groupId, this.listener.activity.app);
		this.listener.activity.handler.sendEmptyMessage(1);
	}
}
