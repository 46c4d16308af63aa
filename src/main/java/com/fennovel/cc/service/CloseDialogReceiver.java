package com.fennovel.cc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Home key (system dialogs closed with reason "homekey") leaves the app running in the
 * background, so the service shows its running notification.
 */
class CloseDialogReceiver extends BroadcastReceiver {
	final LocalService service;

	CloseDialogReceiver(LocalService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			service.showRunningNotification();
		}
	}
}
