/*
 * Handles messages from the person-select submit thread, dismissing the loading dialog first on
 * every message. For message 1 with pending set, it broadcasts an exitapp request naming
 * CreateGroupActivity, opens the group chat and finishes. Message 2 shows the bundle's msgtext as
 * a toast.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class PersonSelectHandler extends Handler {
	final GroupSelectPerson owner;

	PersonSelectHandler(GroupSelectPerson owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 关闭加载ui
		owner.dialog.dismissPopup();
		switch (msg.what) {
		case 1:
			// pending holds the result that PersonSubmitRunnable stored before sending message 1.
			if (owner.pending) {
				// 跳转至群组聊天界面
				// 关闭相关的activity
				Intent intent = new Intent("exitapp");
				intent.putExtra("classname",
						"com.fennovel.cc.activity.CreateGroupActivity");
				// setPackage limits delivery of the exitapp broadcast to receivers in this app's
				// own package.
				intent.setPackage(owner.getPackageName());
				owner.sendBroadcast(intent);
				Intent gIntent = new Intent(owner, ChatActivity.class);
				gIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				Bundle gBundle = new Bundle();
				// With CLEAR_TOP, an existing ChatActivity in the task is brought forward and the
				// activities above it are removed, instead of another being stacked.
				gIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gBundle.putString("fname", owner.subject);
				gBundle.putString("uid", owner.groupId);
				// The group chat gets the subject as fname, the groupId as uid and modeSix as the
				// contact type.
				gBundle.putString("contact_type",
						Integer.toString(PulsePacket.modeSix));
				gIntent.putExtras(gBundle);
				AppContext.debugMode = true;
				owner.startActivity(gIntent);
				owner.finish();
			}
			break;
		case 2:
			String msgText = msg.getData().getString("msgtext");
			Toast.makeText(owner, msgText, Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
