/*
 * Handles messages from the group-select submit thread. Every message first dismisses the loading
 * dialog that ConfirmClickListener stored before starting the thread. Message 1 opens the chat
 * screen when the submit succeeded and finishes this activity. Message 2 shows the bundle's
 * msgtext as a toast.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class GroupSelectHandler extends Handler {
	final GroupSelectActivity owner;

	GroupSelectHandler(GroupSelectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 关闭加载ui
		owner.dialog.dismissPopup();
		switch (msg.what) {
		case 1:
			// SubmitRunnable writes success before it sends message 1, so the value read here is
			// the submit's outcome.
			if (owner.success) {
				// 跳转至聊天界面
				Intent intent = new Intent(owner, ChatActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				Bundle bundle = new Bundle();
				bundle.putString("fname", "无主题");
				bundle.putString("uid", owner.groupId);
				// The chat opens with the activity's groupId as uid and modeSeven as the contact
				// type.
				bundle.putString("contact_type",
						Integer.toString(PulsePacket.modeSeven));
				intent.putExtras(bundle);
				AppContext.debugMode = true;
				owner.startActivity(intent);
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
