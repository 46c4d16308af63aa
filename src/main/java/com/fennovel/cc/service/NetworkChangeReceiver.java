/*
 * Watches connectivity broadcasts and asks LocalService to log in again when the network type
 * changes to a connected mobile or Wi-Fi link. The last seen type is kept in the application
 * object and is updated only when that login is requested.
 */
package com.fennovel.cc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fennovel.cc.util.NetworkUtils;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.AppLog;
import com.fennovel.cclib.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

class NetworkChangeReceiver extends BroadcastReceiver {
	final LocalService service;
	
	NetworkChangeReceiver(LocalService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final String action = intent.getAction();
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
        	Log.i("tag", "收到网络连接");
			Global app=(Global)service.getApplicationContext();
			String newType=NetworkUtils.getNetworkType(service);
			// A type of "unknown" is ignored. The stored type stays unchanged unless the check
			// below passes, so a later broadcast still compares against the old type.
			if(!newType.equals(app.getNetType())&& !newType.equals("unknown")){
				//网络状态发生变化,主动登陆服务器
				ConnectivityManager manager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);  
				NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
				NetworkInfo active = manager.getActiveNetworkInfo();
				boolean noNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				// Requires a connected mobile or Wi-Fi network, an active network, and no
				// EXTRA_NO_CONNECTIVITY flag. For example, a change from stored type A to type B
				// with Wi-Fi connected stores B and calls requestLogin.
				if ((mobile != null && mobile.isConnected() 
						&& active != null && ! noNetwork) // 手机网络可用
						|| (wifi != null && wifi.isConnected() // wifi网络可用
						&& active != null && ! noNetwork)) {
					       	SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	Date date = new Date();
					    	String timeStr=sDateFormat.format(date);
					    	AppLog.writeLog(AppContext.getContext(), "netchage.log", "type:", newType+"globaltype:"+app.getNetType()+"time:"+timeStr);

					 		
							app.setNetType(newType);
							service.requestLogin();
				}	
			}
			
			
		}
	}
}
