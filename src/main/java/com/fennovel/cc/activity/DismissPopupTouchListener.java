/*
 * On any touch, closes the settings popup if it is showing and clears the activity's reference to
 * it; returning false lets the touch reach the view as usual.
 */
package com.fennovel.cc.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener
{
	final PrivateSettingActivity settingActivity;
	
	DismissPopupTouchListener(PrivateSettingActivity _settingActivity)
	{
		this.settingActivity = _settingActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if (settingActivity.settingPopup != null && settingActivity.settingPopup.isShowing()) {
	    	settingActivity.settingPopup.dismiss();
	    	settingActivity.settingPopup = null;
	    }
	    return false;
	}
}
