/*
 * Runs TimeSync.sendLoop, then clears TimeSync.sendThread once that call returns.
 */
package com.fennovel.cclib;

class ClearRunnable implements Runnable {

	public void run() {
		TimeSync.sendLoop();
		TimeSync.sendThread = null;
	}
}
