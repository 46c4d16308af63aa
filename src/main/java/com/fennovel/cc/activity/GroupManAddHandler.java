/*
 * Handles results that background threads post to GroupManAdd, dismissing the loading popup first
 * for every message.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class GroupManAddHandler extends Handler {
	final GroupManAdd activity;

	GroupManAddHandler(GroupManAdd act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.dialogHelper.dismissPopup();
		switch (msg.what) {
		case 1:
			// Only a successful add opens the group chat, passing the group name, the group id as
			// uid and modeSix as the contact type. On failure, or for a non-add action, the user
			// stays here with the popup closed.
			if (this.activity.addSucceeded) {
				Intent mIntent = new Intent(this.activity, ChatActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("fname", this.activity.groupName);
				mBundle.putString("uid", this.activity.groupId);
				mBundle.putString("contact_type",
						Integer.toString(PulsePacket.modeSix));
				mIntent.putExtras(mBundle);
				AppContext.debugMode = true;
				this.activity.startActivity(mIntent);
				this.activity.finish();
			}
			break;
		case 2:
			// Message 2 carries its toast text in the data bundle under msgtext.
			String txt = msg.getData().getString("msgtext");
			Toast.makeText(this.activity, txt, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
