/*
 * Sets hasLaunched on the welcome screen when a "msgrun" broadcast arrives whose "insertid" extra
 * is "loginok". WelcomeNavigator reads that flag to pick the main screen over login.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver{
	final WelcomeActivity activity;
	LoginReceiver(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals("msgrun")){
			   String msgtype=intent.getStringExtra("insertid");
			   if(msgtype.equals("loginok")){
				   activity.hasLaunched=true;
			   }
		   }
	}
	
}
