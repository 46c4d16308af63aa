package com.fennovel.cc.service;

import android.content.Intent;

/**
 * After boot, starts the local service with "login", which checks the saved session and
 * reconnects.
 */
class CheckUpdateListener implements Runnable {
	final BootBroadcastReceiver receiver;

	CheckUpdateListener(BootBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		Intent intent = new Intent(receiver.context, LocalService.class);
		intent.setAction("login");
		receiver.context.startService(intent);
	}
}
