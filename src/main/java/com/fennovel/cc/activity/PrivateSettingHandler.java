/*
 * Logs the "result" string from a background request's message and passes it to
 * PrivateSettingActivity.onSettingsResult on the handler's thread.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class PrivateSettingHandler extends Handler {
	final PrivateSettingActivity settingActivity;
	
	public PrivateSettingHandler(PrivateSettingActivity _settingActivity) {
		this.settingActivity = _settingActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		
		// getData returns an empty bundle when none was set, so result is then null.
		Bundle bundle = msg.getData();
		String result = bundle.getString("result");
		Logger.log(this, "handler: " + result);
		
		settingActivity.onSettingsResult(result);
		super.handleMessage(msg);
	}
}
