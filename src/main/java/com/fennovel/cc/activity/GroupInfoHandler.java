/*
 * Receives quit and dissolve results for GroupInfo and dismisses the loading popup first for every
 * message. Message 1 opens MainActivity and finishes this screen. Message 2 shows a failure toast.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GroupInfoHandler extends Handler {
	final GroupInfo activity;

	GroupInfoHandler(GroupInfo act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.dialogHelper.dismissPopup();
		switch (msg.what) {
		case 1:
			Intent quitIntent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(quitIntent);
			this.activity.finish();
			break;
		case 2:
			this.activity.dialogHelper.showToast("退出失败！", Toast.LENGTH_SHORT);
			break;

		}
	}

}
