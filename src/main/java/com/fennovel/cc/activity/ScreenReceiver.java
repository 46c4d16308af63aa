/*
 * Watches screen on and off broadcasts. When the screen turns on and LocalService is not among the
 * running services, it starts LocalService with the "login" action. The registered flag keeps
 * register and unregister from acting twice in a row on this instance.
 */
package com.fennovel.cc.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.fennovel.cc.service.LocalService;

import java.util.List;

public class ScreenReceiver extends BroadcastReceiver {
	private String tag = "ScreenActionReceiver";

	/**
	 * Scans every running service, with the limit set to Integer.MAX_VALUE, for LocalService's
	 * class name; an empty list gives false.
	 */
	private boolean isServiceRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {  
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) { 
            if (serviceList.get(i).service.getClassName().equals("com.fennovel.cc.service.LocalService") == true)
            {
                return true;  
            }
        }

		
		return false;
	}
	
	private boolean registered = false;

	public void register(Context context) {
		if (!registered) {
			registered = true;

			IntentFilter filter = new IntentFilter();

			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);

			context.registerReceiver(this, filter);
		}
	}

	public void unregister(Context context) {
		if (registered) {
			registered = false;

			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		// ACTION_SCREEN_OFF passes the filter but does nothing.
		if (strAction.equals(Intent.ACTION_SCREEN_ON)) {
			if (!isServiceRunning(context)) {
				Log.i("tag", "锁屏重启");
				Intent intent2 = new Intent(context,LocalService.class);
				intent2.setAction("login");
				context.startService(intent2);
			}
			Log.i("tag", "锁屏解锁");
		} else if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
		}
	}
}
