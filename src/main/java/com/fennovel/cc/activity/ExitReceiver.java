/*
 * Finishes the host activity when an exit broadcast arrives. Without a classname extra every
 * receiving activity finishes. With one, only an activity whose runtime class name matches exactly
 * finishes, and the others just log the mismatch.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ExitReceiver extends BroadcastReceiver
{
	final BaseNetworkActivity hostActivity;
	
	ExitReceiver(BaseNetworkActivity _hostActivity)
	{
		hostActivity = _hostActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String classname = intent.getStringExtra("classname");
		if (classname != null){
			String strClassName = hostActivity.getClass().getName();			
			if(classname.equals(strClassName)) {       
          		hostActivity.finish();
            } else {
    			Log.i("tag", "classname:" + classname + "myclass:" + strClassName );
    	    }
		}
		else
			hostActivity.finish();
	}
}
