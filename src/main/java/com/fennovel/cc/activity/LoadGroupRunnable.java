/*
 * Background task that first fetches the group's members from the server and then syncs them into
 * local storage; it posts no message when done.
 */
package com.fennovel.cc.activity;

import android.util.Log;

import com.fennovel.download.GroupService;
import com.fennovel.download.GroupStore;

class LoadGroupRunnable implements Runnable {
	final GroupInfo activity;

	LoadGroupRunnable(GroupInfo act) {
		this.activity = act;
	}

	@Override
	public void run() {
		Log.i("tag", "执行一次");
		GroupService.fetchGroupMembers(this.activity.groupId, this.activity.app);
		GroupStore.syncGroupMembers(this.activity.app, this.activity.groupId);
	}
}
