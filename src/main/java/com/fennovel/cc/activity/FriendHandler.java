/*
 * Applies finished friend data to the UI thread: it reloads the grouped data, relayouts friendList
 * and refreshes its adapter.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {
	
	final FriendActivity activity;
	
	FriendHandler(FriendActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
		switch(msg.what){
		// what=1 only refreshes the list.
		case 1:
			activity.loadGroupedFriends();
			activity.friendList.requestLayout();
			activity.friendAdapter.notifyDataSetChanged();
			break;
		// what=2, sent by FriendRefreshRunnable, also ends the pull-to-refresh indicator; without
		// it the spinner stays on screen.
		case 2:
			activity.loadGroupedFriends();
			activity.friendList.requestLayout();
			activity.friendAdapter.notifyDataSetChanged();
			activity.friendList.onRefreshComplete();
			break;
		}
    }
}
