/*
 * Runnable that checks out one group through GroupService, passing the contact id first and the
 * receiver service's application second.
 */
package com.fennovel.cc.service;

import com.fennovel.download.GroupService;

class MessageFetchTask implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final String contactId;
	MessageFetchTask( LocalServiceCommandReceiver receiver, String contactId){
		this.receiver= receiver;
		this.contactId=contactId;
	}
	@Override
	public void run() {
		GroupService.checkoutGroup(contactId,receiver.service.app);
	}
}
