/*
 * Opens a chat with the friend tapped in the search results list, reading that entry's uid and
 * real_name.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennovel.cclib.PulsePacket;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final FriendActivity activity;
	
	SearchItemClickListener(FriendActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position indexes searchResults directly, which holds only while the list shows that
		// same list; real_name must be present or toString throws.
		String uid=activity.searchResults.get(position).get("uid").toString();
		String realName=activity.searchResults.get(position).get("real_name").toString();
		
		Intent intent=new Intent(activity, ChatActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("fname", realName);
		bundle.putString("uid", uid);
		// PulsePacket.modeZero is sent as a decimal string, the same as in
		// FriendChatClickListener.
		bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
		intent.putExtras(bundle);
		// The chat is opened with plain startActivity and no FLAG_ACTIVITY_NO_USER_ACTION, unlike
		// the grouped list's chat launch.
		activity.startActivity(intent);
	}

}
