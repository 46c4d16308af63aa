/*
 * Click listener that closes the owning PersonalActivity's popupWindow whenever its view is
 * tapped.
 */
package com.fennovel.cc.homepage;

import android.view.View;

class PersonalHideListener implements View.OnClickListener {

	final PersonalActivity activity;
	PersonalHideListener(PersonalActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
	
}
