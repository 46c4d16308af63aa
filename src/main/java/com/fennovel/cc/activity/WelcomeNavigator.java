/*
 * Chooses the screen after the welcome page: the guide on first run, then the main screen once
 * hasLaunched is set, otherwise login. The guide and main paths also finish the welcome screen.
 */
package com.fennovel.cc.activity;

import android.content.Intent;

class WelcomeNavigator implements Runnable{
	final WelcomeActivity activity;
	WelcomeNavigator(WelcomeActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		if (activity.isFirstRun()) {
			Intent intent = new Intent();
			intent.setClass(activity, GuideActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else if(activity.hasLaunched){		
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();	
		}else{
			activity.goToLogin();
		}
	}
}
