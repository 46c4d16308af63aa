/*
 * On each broadcast it receives, keeps the delivering Context and starts CheckUpdateListener,
 * given this receiver, on a new thread.
 */
package com.fennovel.cc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	Context context;  
	
    @Override  
	public void onReceive(Context context, Intent intent) {  
		this.context = context;
    	new Thread(new CheckUpdateListener(this)).start();  
	
    }  
   
}
