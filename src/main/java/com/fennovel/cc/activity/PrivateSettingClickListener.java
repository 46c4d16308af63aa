/*
 * Forwards a click to Activity_mysetting's ToPrivateSetting, passing null instead of the clicked
 * view.
 */
package com.fennovel.cc.activity;

import android.view.View;

class PrivateSettingClickListener implements View.OnClickListener {
	final Activity_mysetting activity;
	PrivateSettingClickListener(Activity_mysetting acti)
	{
		this.activity=acti;
	}
	@Override
	public void onClick(View v) {
		activity.ToPrivateSetting(null);
	}

}
