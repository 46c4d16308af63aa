/*
 * Runnable that calls GroupSync.fetchGroupInfo for one contact id with the application held by the
 * receiver's service.
 */
package com.fennovel.cc.service;

import com.fennovel.download.GroupSync;

class HistoryFetchTask implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final String contactId;
	HistoryFetchTask( LocalServiceCommandReceiver receiver, String contactId){
		this.receiver = receiver;
		this.contactId=contactId;
	}
	@Override
	public void run() {
		GroupSync.fetchGroupInfo(receiver.service.app, contactId);
	}
}
