/*
 * Base screen that listens for connectivity changes and an "exitapp" broadcast for its whole
 * lifetime. ConnectivityReceiver updates AppContext.state and posts message 1 to the handler, and
 * NetworkInfoHandler then shows or hides the netinfo view from that state. onResume posts the same
 * message so the banner matches the last known state. ExitReceiver finishes the activity. The two
 * receivers registered in onCreate are unregistered in onDestroy.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

public class BaseNetworkActivity extends Activity 
{
	ConnectivityReceiver connectivityReceiver;
	/**
	 * Created with the activity, so receivers and onResume can post to it at once; the handler
	 * skips messages while the layout has no netinfo view.
	 */
	Handler handler = new NetworkInfoHandler(this);
	private BroadcastReceiver exitReceiver = new ExitReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, mFilter);
		
		IntentFilter mFilter2 = new IntentFilter();
		mFilter2.addAction("exitapp");
		registerReceiver(exitReceiver, mFilter2);
		
		com.baidu.mobstat.StatService.setSessionTimeOut(100);
		com.baidu.mobstat.StatService.setOn(this, com.baidu.mobstat.StatService.EXCEPTION_LOG);
	}
    
    @Override
    protected void onPause() {
		com.baidu.mobstat.StatService.onPause(this);
		super.onPause();
	}
    @Override
    protected void onResume() {
    	 handler.sendEmptyMessage(1);
    	 com.baidu.mobstat.StatService.onResume(this);
    	  super.onResume();
    }
	@Override
	protected void onDestroy() 
	{
		 unregisterReceiver(connectivityReceiver);
		 unregisterReceiver(exitReceiver);
		 super.onDestroy();
	}

}
