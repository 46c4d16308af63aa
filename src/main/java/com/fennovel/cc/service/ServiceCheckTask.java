/*
 * Runnable that runs SessionManager.autoLogin with the service's application. LocalService starts
 * it when the last login is over twenty minutes old.
 */
package com.fennovel.cc.service;

import com.fennovel.download.SessionManager;

class ServiceCheckTask implements Runnable{
	final LocalService service;
	
	ServiceCheckTask( LocalService service){
		this.service=service;
	}
	
	@Override
	public void run() {
		SessionManager.autoLogin(service.app);
	}
}
