/*
 * For any message, shows the host's netinfo view when AppContext.state is 1 and hides it when the
 * state is 2; any other state leaves the view unchanged.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovel.cclib.AppContext;
import com.fennovel.resources.R;

class NetworkInfoHandler extends Handler 
{
	final BaseNetworkActivity hostActivity;
	
	NetworkInfoHandler(BaseNetworkActivity _hostActivity) 
	{
		hostActivity = _hostActivity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		
		LinearLayout netinfo = (LinearLayout) hostActivity.findViewById(R.id.netinfo);

		// Screens whose layout has no netinfo view skip the update, which also covers messages
		// that arrive before setContentView.
		if (netinfo == null) {
			return;
		}
		
		switch (AppContext.state) {
		case (1):
			netinfo.setVisibility(View.VISIBLE);
			break;
		case (2):
			netinfo.setVisibility(View.GONE);
			break;
		}
	}
}
