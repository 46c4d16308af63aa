/*
 * Applies the choice shown as 允许任何人 to allowEveryoneView: closes the popup, updates the label,
 * stores setting value "1" and saves it.
 */
package com.fennovel.cc.activity;

import android.view.View;

class AllowAnyoneClickListener implements View.OnClickListener
{
	final PrivateSettingActivity settingActivity;
	
	AllowAnyoneClickListener(PrivateSettingActivity _settingActivity)
	{
		this.settingActivity = _settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.settingPopup.dismiss();
		// Clearing the reference makes DismissPopupTouchListener's null check skip this popup.
		settingActivity.settingPopup = null;
		settingActivity.allowEveryoneView.setText("允许任何人");
		settingActivity.settingValue = "1"; 
		settingActivity.saveSetting();
	}
}
