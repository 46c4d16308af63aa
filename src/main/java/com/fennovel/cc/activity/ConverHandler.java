package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (from ConverRefreshReceiver) reloads the recent conversations and redraws the list.
 */
class ConverHandler extends Handler {
	final ConverActivity activity;

	ConverHandler(ConverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.conversations = activity.loadRecentContacts();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
