/*
 * Closes the password dialog, drops the activity's reference to it and sets passwdInfo's status to
 * "0".
 */
package com.fennovel.cc.activity;

import android.view.View;

class PasswdDialogDismissListener implements View.OnClickListener {
	final Activity_passwd activity;

	PasswdDialogDismissListener(Activity_passwd activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		//清空状态
		activity.passwdInfo.setStatus("0");
	}
}
