/*
 * Adapts TimeSync.resendLoop into a Runnable so it can be run as a task.
 */
package com.fennovel.cclib;

class RefreshRunnable implements Runnable {
	public void run() {
		TimeSync.resendLoop();
	}
}
