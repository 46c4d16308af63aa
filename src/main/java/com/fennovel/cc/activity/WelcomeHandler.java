/*
 * On message code 1, opens MainActivity from the welcome screen, leaving that screen running;
 * other codes do nothing.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler{
	final WelcomeActivity activity;
	
	WelcomeHandler(WelcomeActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch (msg.what) {
		
		case 1:

			Intent enter = new Intent();
			enter.setClass(activity, MainActivity.class);
			activity.startActivity(enter);	
		break;
			
		}

	}
}
