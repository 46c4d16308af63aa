/*
 * Runnable that calls ExtGroupService.checkoutGroup for one contact id, with the application held
 * by the receiver's service, on whatever thread runs it.
 */
package com.fennovel.cc.service;

import com.fennovel.download.ExtGroupService;

class ContactSyncTask  implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final String contactId;
	ContactSyncTask( LocalServiceCommandReceiver receiver, String contactId){
		this.receiver=receiver;
		this.contactId=contactId;
	}
	@Override
	public void run () {
		ExtGroupService.checkoutGroup(receiver.service.app, contactId);
	}
}
