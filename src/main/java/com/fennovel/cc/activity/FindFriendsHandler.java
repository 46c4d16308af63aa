/*
 * Delivers a friend-search response to the find_friends screen. It reads the "result" string from
 * the message bundle, logs it and passes it to onSearchResult, and only after that sets
 * searchPending to true.
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class FindFriendsHandler extends Handler{
	final find_friends activity;
	public FindFriendsHandler(find_friends activity){
		super();
		this.activity=activity;
	}
	@Override
	 public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		   
		Bundle bundle = msg.getData();
		String requestResult = bundle.getString("result");
		   
		Logger.log(this,"handler: " + requestResult);
		activity.onSearchResult(requestResult);
		activity.searchPending = true;
		super.handleMessage(msg);  
	}
}
