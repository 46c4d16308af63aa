/*
 * Starts ChatActivity for one friend row, putting the display name, uid and a contact type in a
 * Bundle.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennovel.cclib.PulsePacket;

class FriendChatClickListener implements View.OnClickListener {
	
	final FriendExpandAdapter adapter;
	private final String name,uid;
	
	  FriendChatClickListener(FriendExpandAdapter adapter,String name,String uid) {
		this.adapter = adapter;
		this.name=name;
		this.uid=uid;
	  }

	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent(adapter.activity, ChatActivity.class);
		
		Bundle bundle = new Bundle();
		// FLAG_ACTIVITY_NO_USER_ACTION stops the friend screen from getting onUserLeaveHint when
		// the chat opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
		bundle.putString("fname", name);
		bundle.putString("uid", uid);
		// The contact type is sent as the decimal string of PulsePacket.modeZero rather than as an
		// int.
		bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
		intent.putExtras(bundle);
		// Android treats a negative request code like startActivity, so no result comes back to
		// onActivityResult.
		adapter.activity.startActivityForResult(intent,-1);
	}

}
