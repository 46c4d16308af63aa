/*
 * Run on its own thread by RefreshCallbackImpl: fetches company info, syncs employees and reloads
 * all contacts, and only after all three return sends message 1 to refreshHandler.
 */
package com.fennovel.cc.activity;

import com.fennovel.cclib.ApiClient;
import com.fennovel.download.EmployeeSync;

class RefreshRunnable implements Runnable {
	private final RefreshCallbackImpl callback;

	RefreshRunnable(RefreshCallbackImpl callback) {
		this.callback = callback;
	}

	public void run() {
		ApiClient.fetchCompanyInfo(callback.activity.globalApp);

		EmployeeSync.syncEmployeeInfo(callback.activity.globalApp, true);

		callback.activity.loadAllContacts();

		callback.activity.refreshHandler.sendEmptyMessage(1);
	}
}
