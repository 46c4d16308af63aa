/*
 * Handles the result of a group edit in GroupreActivity: code 1 shows success and closes the
 * screen, code 2 shows failure and stays.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ModifyResultHandler extends Handler {
	final GroupreActivity activity;

	ModifyResultHandler(GroupreActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The popup closes first for every code, including ones with no case.
		activity.dialog.dismissPopup();

		switch (msg.what) {

			case 1:
				activity.dialog.showToast("修改成功！", Toast.LENGTH_SHORT);
				activity.finish();
				break;

			case 2:
				activity.dialog.showToast("修改失败！", Toast.LENGTH_SHORT);
				break;
		}
	}
}
