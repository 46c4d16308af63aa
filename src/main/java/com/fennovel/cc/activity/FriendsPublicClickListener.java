/*
 * Applies the choice shown as 对好友公开 to phoneEmailView: closes and clears the popup, updates the
 * label, stores setting value "2" and saves it.
 */
package com.fennovel.cc.activity;

import android.view.View;

class FriendsPublicClickListener implements View.OnClickListener
{
	final PrivateSettingActivity settingActivity;
	
	FriendsPublicClickListener(PrivateSettingActivity _settingActivity)
	{
		this.settingActivity = _settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.settingPopup.dismiss();
		settingActivity.settingPopup = null;
		settingActivity.phoneEmailView.setText("对好友公开");
		settingActivity.settingValue = "2"; 
		settingActivity.saveSetting();
	}
}
