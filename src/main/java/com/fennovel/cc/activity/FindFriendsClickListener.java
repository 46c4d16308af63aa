/*
 * Opens the find_friends screen from the friend list, passing is_first=false and MainActivity's
 * class name as extras.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

class FindFriendsClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	
	FindFriendsClickListener(FriendActivity activity){
		this.activity=activity;
	} 
	

	@Override
	public void onClick(View v) {
		Intent intent=new Intent( activity, find_friends.class);
		intent.putExtra("is_first", false);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from getting onUserLeaveHint for
		// this switch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("classname", MainActivity.class.getName());
		activity.startActivity(intent);
	}
}
