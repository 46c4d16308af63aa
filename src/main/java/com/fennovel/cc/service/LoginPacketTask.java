/*
 * Tells contacts the user is online after a login succeeds. It sends the status payload saved by
 * StatusUpdateTask, or the one-byte default when none is saved.
 */
package com.fennovel.cc.service;

import com.fennovel.cclib.MessageUtil;

class LoginPacketTask implements Runnable{
	
	final LocalServiceCommandReceiver receiver;
	LoginPacketTask( LocalServiceCommandReceiver receiver){
		this.receiver=receiver;
	}
	@Override
	public void run() {
		
		// pendingLoginData is static and is only read here, never cleared, so it stays in effect
		// for later logins until something replaces it.
		if(receiver.service.pendingLoginData == null){
			MessageUtil.broadcastToContacts(receiver.service.app, MessageUtil.onlineNotifyAction, MessageUtil.oneByte);	
		}else{
			MessageUtil.broadcastToContacts(receiver.service.app, MessageUtil.onlineNotifyAction,receiver.service.pendingLoginData);	
		}
	}
}
