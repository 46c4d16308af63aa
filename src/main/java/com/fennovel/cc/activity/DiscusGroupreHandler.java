/*
 * Runs on the UI thread to report how a discussion group rename ended: it dismisses the progress
 * popup, then shows a success or failure toast depending on msg.what.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DiscusGroupreHandler extends Handler {
	
	final DiscusGroupreActivity activity;
	
	DiscusGroupreHandler(DiscusGroupreActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	// The popup is dismissed for every message, including codes with no case below.
    	activity.dialogHelper.dismissPopup();
		switch(msg.what){
		// what=1 means success: a toast is shown and the rename screen closes.
		case 1:
			activity.dialogHelper.showToast("修改成功！",Toast.LENGTH_SHORT);
			activity.finish();
			break;
		// what=2 means failure: only a toast is shown and the screen stays open so the user can
		// try again.
		case 2:
			activity.dialogHelper.showToast("修改失败！",Toast.LENGTH_SHORT);
			break;
		}
    }
}
