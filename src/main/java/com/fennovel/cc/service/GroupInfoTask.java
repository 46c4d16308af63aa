/*
 * Runnable that syncs one group's info through DiscussGroupSync for a contact id, using the
 * application held by the receiver's service.
 */
package com.fennovel.cc.service;

import com.fennovel.download.DiscussGroupSync;

class GroupInfoTask  implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final String contactId;
	GroupInfoTask( LocalServiceCommandReceiver receiver, String contactId){
		this.receiver=receiver;
		this.contactId=contactId;
	}
	@Override
	public void run() {
		DiscussGroupSync.syncGroupInfo(receiver.service.app, contactId);	
	}
}
