/*
 * Runs on the thread that created it and applies the results of GroupAdminMan's background work.
 * Message 1 closes the loading and action popups, shows a success toast, reloads members and
 * refreshes the list. Message 2 closes both popups and shows a failure toast. Message 3 only
 * refreshes the list.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GroupAdminManHandler extends Handler {
	final GroupAdminMan activity;

	GroupAdminManHandler(GroupAdminMan act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.dialogHelper.dismissPopup();
			this.activity.popup.dismiss();
			this.activity.dialogHelper.showToast("修改成功！", Toast.LENGTH_SHORT);
			this.activity.members = this.activity.loadMembers();
			this.activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			this.activity.dialogHelper.dismissPopup();
			this.activity.popup.dismiss();
			this.activity.dialogHelper.showToast("修改失败！", Toast.LENGTH_SHORT);
			break;
		case 3:
			this.activity.adapter.notifyDataSetChanged();
			break;
		}
	}

}
