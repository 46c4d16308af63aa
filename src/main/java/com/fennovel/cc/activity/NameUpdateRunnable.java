/*
 * Wraps a renameDiscusGroup call with the new name so it can run on a worker thread.
 */
package com.fennovel.cc.activity;

class NameUpdateRunnable implements Runnable {
	
	final DiscusGroupreActivity activity;
	private final String message;
	
	NameUpdateRunnable(DiscusGroupreActivity activity,final String message){
		this.activity=activity;
		this.message=message;
	}
	@Override
	public void run() {
		activity.renameDiscusGroup(message);
	}

}
