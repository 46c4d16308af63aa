/*
 * Sends a friend request through ChatApiManager.addFriendWithNote. The sender id comes from
 * Logger.getUserId, the target is activity.userId, and the note is the validationEdit text. The
 * shown user's picture URL is included, and the reply goes to friendCallback.
 */
package com.fennovel.cc.homepage;

import android.view.View;

import app.data.ChatApiManager;
import util.Logger;

class PersonalSendVerifyListener implements View.OnClickListener {

	final PersonalActivity activity;
	PersonalSendVerifyListener(PersonalActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ChatApiManager.getInstance(activity).addFriendWithNote(PersonalActivity.class.getName(), "1", Logger.getUserId(activity), activity.userId, "好友验证", activity.validationEdit.getText().toString(), "", "", "", "",activity.user.getUinfo_pic_url(), activity.friendCallback);
	}
	
}
