package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * what 1 (from GroupRefreshReceiver) reloads the groups and redraws the adapter that the list
 * shows, while the screen is active.
 */
class GroupMessageHandler extends Handler {
	final GroupActivity activity;

	GroupMessageHandler(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && activity.active && activity.groupListView.getAdapter() != null) {
			activity.groups = activity.loadGroups();
			((BaseAdapter) activity.groupListView.getAdapter()).notifyDataSetChanged();
		}
	}
}
