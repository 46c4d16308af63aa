/*
 * Runnable that saves one user's info through FriendSync, using the application held by the
 * receiver's service.
 */
package com.fennovel.cc.service;

import com.fennovel.download.FriendSync;

class FriendRequestTask implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final String  userId;
	FriendRequestTask( LocalServiceCommandReceiver receiver, String userId){
		this.receiver=receiver;
		this.userId=userId;
	}
	@Override
	public void run() {
		FriendSync.saveUserInfo(receiver.service.app, userId);
	}
}
