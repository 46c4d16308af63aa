package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;

class QuitGroupRunnable implements Runnable {
	final QuitGroupClickListener quitgcl;

	QuitGroupRunnable(QuitGroupClickListener l) {
		this.quitgcl = l;
	}

	@Override
	public void run() {
		// what=1 is sent whatever removeGroup returns, so the handler always takes the quit path.
		GroupService
				.removeGroup(this.quitgcl.activity.groupId, this.quitgcl.activity.app);
		this.quitgcl.activity.handler.sendEmptyMessage(1);
	}
}
