/*
 * On any message, whatever it holds, refreshes the InviteFriendActivity's contact adapter, calls
 * its onDataChanged and only then dismisses the shared LoadingDialog, so the dialog closes after
 * the data is in place.
 */
package com.qy.regedit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.data.LoadingDialog;

public class InviteFriendHandler extends Handler {

	final InviteFriendActivity  activity;

	public InviteFriendHandler(InviteFriendActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		Log.d("MyHandler", "handleMessage......");

		activity.contactAdapter.refresh();
		activity.onDataChanged() ;
		LoadingDialog.getInstance(activity).dismissDialog();
	}
}
