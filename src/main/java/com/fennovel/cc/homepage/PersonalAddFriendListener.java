/*
 * Click listener that calls PersonalActivity.addfriend(null) and then closes the activity's
 * popupWindow.
 */
package com.fennovel.cc.homepage;

import android.view.View;

class PersonalAddFriendListener implements View.OnClickListener {

	final PersonalActivity activity;
	PersonalAddFriendListener(PersonalActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.addfriend(null);
		activity.popupWindow.dismiss();
	}
	
}
