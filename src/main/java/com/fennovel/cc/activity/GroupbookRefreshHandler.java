package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (from RefreshRunnable) reloads the directory, rebuilds the adapter with its letter index
 * and ends the pull-to-refresh.
 */
class GroupbookRefreshHandler extends Handler {
	final GroupbookActivity activity;

	GroupbookRefreshHandler(GroupbookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && activity.alive) {
			activity.contacts = activity.loadAllContacts();
			activity.contactAdapter = new EmployeeAdapter(activity, activity);
			activity.contactList.setAdapter(activity.contactAdapter);
			activity.contactList.onRefreshComplete();
		}
	}
}
