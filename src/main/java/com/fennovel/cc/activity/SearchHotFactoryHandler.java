/*
 * Logs the "result" string from a background load and hands it to
 * SearchHotFactoryActivity.onDataLoaded on the handler's thread, which does the parsing and
 * display.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class SearchHotFactoryHandler extends Handler {
	final SearchHotFactoryActivity searchActivity;
	
	public SearchHotFactoryHandler(SearchHotFactoryActivity _searchActivity) {
		this.searchActivity = _searchActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		Bundle bundle = msg.getData();
		String result = bundle.getString("result");
		Logger.log(this, "handler: " + result);
		searchActivity.onDataLoaded(result);
		super.handleMessage(msg);
	}
}
