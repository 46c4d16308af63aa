/*
 * Opens a one-to-one chat with the clicked member, using modeZero as the contact type. It reads
 * the uid from the name view's tag and the nickname from that view's text, both set by the member
 * adapter.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class MemberClickListener implements AdapterView.OnItemClickListener {
	final GroupAdminMan activity;

	MemberClickListener(GroupAdminMan act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		Intent mIntent = new Intent(this.activity, ChatActivity.class);
		TextView uidText = (TextView) arg1.findViewById(R.id.friendname);
		String uid = (String) uidText.getTag();
		String nickName = (String) uidText.getText();
		Bundle mBundle = new Bundle();
		mBundle.putString("fname", nickName);
		mBundle.putString("uid", uid);
		mBundle.putString("contact_type",
				Integer.toString(PulsePacket.modeZero));
		mIntent.putExtras(mBundle);
		// When the clicked uid equals the current user's id, no chat starts, so clicking your own
		// row does nothing.
		if (!uid.equals(this.activity.app.getUserId())) {
			AppContext.debugMode = true;
			this.activity.startActivity(mIntent);
		}
	}
}
