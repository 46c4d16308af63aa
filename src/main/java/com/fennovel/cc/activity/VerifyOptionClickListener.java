/*
 * Applies the choice shown as 需要验证 to allowEveryoneView: closes and clears the popup, updates the
 * label, stores setting value "2" and saves it.
 */
package com.fennovel.cc.activity;

import android.view.View;

class VerifyOptionClickListener implements View.OnClickListener
{
	final PrivateSettingActivity settingActivity;
	
	VerifyOptionClickListener(PrivateSettingActivity _settingActivity)
	{
		this.settingActivity = _settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.settingPopup.dismiss();
		settingActivity.settingPopup = null;
		settingActivity.allowEveryoneView.setText("需要验证");
		settingActivity.settingValue = "2"; 
		settingActivity.saveSetting();
	}
}
