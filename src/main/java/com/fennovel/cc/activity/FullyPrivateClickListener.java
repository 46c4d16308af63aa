/*
 * Applies the choice shown as 完全保密 to phoneEmailView: closes and clears the popup, updates the
 * label, stores setting value "1" and saves it.
 */
package com.fennovel.cc.activity;

import android.view.View;

class FullyPrivateClickListener implements View.OnClickListener
{
	final PrivateSettingActivity settingActivity;
	
	FullyPrivateClickListener(PrivateSettingActivity _settingActivity)
	{
		this.settingActivity = _settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.settingPopup.dismiss();
		settingActivity.settingPopup = null;
		settingActivity.phoneEmailView.setText("完全保密");
		settingActivity.settingValue = "1";
		settingActivity.saveSetting();

	}
	
}
