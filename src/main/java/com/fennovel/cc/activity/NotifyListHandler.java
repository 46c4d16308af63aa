/*
 * Refreshes the notification list after a background load, or restarts the load when the message
 * reports that everything was deleted.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fennovel.cclib.Global;

public class NotifyListHandler extends Handler {
	final NotifyActivity notifyActivity;
	
	public NotifyListHandler(NotifyActivity _notifyActivity) {
		this.notifyActivity = _notifyActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");

		Bundle bundle = msg.getData();
		if (bundle != null) {
			String s = bundle.getString("result");
			// A "deleteall" result resets loaded and starts a reload instead of copying the list.
			if (s != null && s.equals("deleteall")) {                		
				notifyActivity.loaded = false;
				notifyActivity.reloadData();
				return;
			}
		}                	
		
		// Appending and then removing the old count from the front replaces the items while
		// keeping the same list object; for example, 3 old plus 5 new gives 8, and 3 removals
		// leave the 5 new ones.
		int size = notifyActivity.adapter.getItems().size();
    	notifyActivity.adapter.getItems().addAll(notifyActivity.notifyManager.getNotifyList());
        for (int i = 0; i < size; i++) {
        	notifyActivity.adapter.getItems().remove(0);
        }  
        
		notifyActivity.adapter.notifyDataSetChanged();
		
		if (notifyActivity.adapter.getItems().size() == 0) {
			notifyActivity.footerView.setVisibility(View.VISIBLE);
		}
		else {
			notifyActivity.footerView.setVisibility(View.GONE);
		}
		
		notifyActivity.loaded = false;      
		notifyActivity.listView.onRefreshComplete();
		
		// The unread flag for slot 1 is cleared and "reload" is broadcast only once, until that
		// flag is set again.
		if (((Global) notifyActivity.getApplication()).isNoRead(1)){
			((Global) notifyActivity.getApplication()).setNoRead(1, false);
			
			Intent intent = new Intent("reload");
			notifyActivity.sendBroadcast(intent);
		}
		super.handleMessage(msg);
	}
}
