package com.fennovel.cc.activity;

import com.fennovel.download.GroupStore;

/**
 * Fetches the groups from the server into the local table, then has handler10 reload the list.
 */
class GroupLoadTask implements Runnable {
	final GroupActivity activity;

	GroupLoadTask(GroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		GroupStore.syncAll(activity.app);
		activity.handler10.sendEmptyMessage(1);
	}
}
