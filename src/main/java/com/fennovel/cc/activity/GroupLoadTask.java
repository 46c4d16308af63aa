package com.fennovel.cc.activity;

import com.fennovel.download.GroupStore;

/**
 * Fetches the groups from the server into the local table, then has groupMessageHandler reload the list.
 */
class GroupLoadTask implements Runnable {
	final GroupActivity activity;

	GroupLoadTask(GroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		GroupStore.syncAll(activity.app);
		activity.groupMessageHandler.sendEmptyMessage(1);
	}
}
