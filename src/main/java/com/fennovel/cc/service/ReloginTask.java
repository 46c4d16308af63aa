/*
 * Runnable that sends LoginManager's sync request with the service's Context and application, on
 * its own thread.
 */
package com.fennovel.cc.service;

import com.fennovel.cclib.LoginManager;

class ReloginTask implements Runnable{
	final LocalService service;
	
	ReloginTask(LocalService service){
		this.service =service;
	}
	@Override
	public void run() {
		LoginManager.sendSync(service.context,service.app);
	}
}
