/*
 * Hands the result string to SearchTabActivity.handleResult, then resets the pull-to-refresh
 * header and footer. Both loading indicators therefore end after every response, including one
 * with a null result.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class SearchTabHandler extends Handler {
	final SearchTabActivity tabActivity;
	
	public SearchTabHandler(SearchTabActivity _tabActivity) {
		this.tabActivity = _tabActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		
		Bundle bundle = msg.getData();
		String result = bundle.getString("result");
		Logger.log(this, "handler: " + result);
		
		tabActivity.handleResult(result);
		
		tabActivity.pullRefreshView.resetHeader();
		tabActivity.pullRefreshView.resetFooter();
		super.handleMessage(msg);
	}
}
