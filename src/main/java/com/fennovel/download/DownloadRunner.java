package com.fennovel.download;

/**
 * Runs the update check off the UI thread.
 */
class DownloadRunner implements Runnable {
	final UpdateChecker owner;

	DownloadRunner(UpdateChecker owner) {
		this.owner = owner;
	}

	public void run() {
		owner.checkUpdate();
	}
}
