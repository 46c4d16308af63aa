/*
 * Passes the result string from each message's data bundle to the settings activity's
 * handleRegeditResult, logging it on the way.
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SettingHandler extends Handler {
	final Activity_mysetting owner;
	
	public SettingHandler(Activity_mysetting owner) {
		this.owner = owner;
	}
	
	//Handler不需要去绑定当前的Thread,它默认是当前的运行的线程
	@Override
	public void handleMessage(Message msg) {
		//处理消息
		Log.d("MyHandler", "handleMessage......");
		// When the bundle has no result entry, getString returns null, and that null is passed on
		// unchanged.
		String result = msg.getData().getString("result");
		Logger.log(this, "handler: "+result);

		owner.handleRegeditResult(result);
		super.handleMessage(msg);
	}
}
