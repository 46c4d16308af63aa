package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (from refreshData and DiscusRefreshReceiver) reloads the discussion groups and redraws
 * the list.
 */
class DiscusGroupHandler extends Handler {
	final DiscusGroupActivity activity;

	DiscusGroupHandler(DiscusGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.groups = activity.loadGroups();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
