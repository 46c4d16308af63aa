/*
 * Runs a full friend sync off the UI thread and then signals friendHandler with what=2 to reload
 * the list and end the refresh.
 */
package com.fennovel.cc.activity;

import com.fennovel.download.FriendSync;

class FriendRefreshRunnable implements Runnable {
	
	final FriendRefreshCallback callback;
	 
    FriendRefreshRunnable(FriendRefreshCallback callback){
    	this.callback=callback;
    }
    
    @Override
    public void run() {
    	// Groups sync first, then group members, then buddies; the handler message is sent only
    	// after all three calls return.
    	FriendSync.syncGroups(callback.activity.app);
		FriendSync.syncGroupMembers(callback.activity.app);
		FriendSync.updateBuddies(callback.activity.app);
		callback.activity.friendHandler.sendEmptyMessage(2);
	}

}
