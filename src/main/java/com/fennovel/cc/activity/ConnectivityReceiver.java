/*
 * Sets AppContext.state to 1 when neither mobile nor Wi-Fi is connected and to 2 when either is
 * connected, then posts message 1 so the host activity updates its network banner.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennovel.cclib.AppContext;

class ConnectivityReceiver extends BroadcastReceiver
{
	final BaseNetworkActivity hostActivity;
	
	ConnectivityReceiver(BaseNetworkActivity _hostActivity)
	{
		hostActivity = _hostActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// If both NetworkInfo are null, state is not updated and no message is sent.
		if (gprs != null || wifi != null) {
			// Example: mobile null and Wi-Fi present but not connected gives 1; a connected mobile
			// network gives 2 whatever Wi-Fi reports.
			if ((gprs == null || gprs.isConnected() == false) && (wifi == null || wifi.isConnected() == false))
			{
				AppContext.state = 1;
			}else{
				AppContext.state = 2;
			}
			hostActivity.handler.sendEmptyMessage(1);
		}
	}
}
