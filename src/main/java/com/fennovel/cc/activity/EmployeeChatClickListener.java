/*
 * Opens ChatActivity for the contact behind a tapped row, passing name, uid and contact type in a
 * Bundle; tapping one's own entry does nothing.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennovel.cclib.PulsePacket;

import java.util.HashMap;

class EmployeeChatClickListener implements View.OnClickListener {
	private final EmployeeAdapter adapter;
	private final HashMap userMap;

	EmployeeChatClickListener(EmployeeAdapter adapter, HashMap userMap) {
		this.adapter = adapter;
		this.userMap = userMap;
	}

	public void onClick(View arg0) {
		if (!adapter.activity.globalApp.getUserId().equals(userMap.get("uid"))) {
			Intent intent = new Intent(adapter.activity, ChatActivity.class);
			// The name stays empty when the contact has no real_name; unlike the row text,
			// username is not used here.
			String username = "";

			if (userMap.get("real_name") != null) {
				username = userMap.get("real_name").toString();
			}

			Bundle bundle = new Bundle();
			// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on the activity
			// being left.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			bundle.putString("fname", username);
			bundle.putString("uid", userMap.get("uid").toString());
			bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
			intent.putExtras(bundle);

			adapter.activity.startActivity(intent);
		}
	}
}
