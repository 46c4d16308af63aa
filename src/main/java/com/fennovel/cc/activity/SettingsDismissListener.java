/*
 * Closes the settings screen's exit popup and clears the activity's reference to it.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SettingsDismissListener implements View.OnClickListener {
	
	final Activity_mysetting settings;
	SettingsDismissListener(Activity_mysetting settings){
		this.settings=settings;
	}
	@Override
	public void onClick(View arg0) {
		settings.exitPopup.dismiss();
		// Setting the field to null drops the popup reference after it is dismissed.
		settings.exitPopup=null;
	}

}
