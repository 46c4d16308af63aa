package com.qy.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class NotifyHandler extends Handler {
	final FriendNotifyAdapter adapter;

	public NotifyHandler(FriendNotifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		Bundle data = msg.getData();
		String result = data.getString("result");
		Logger.log(NotifyHandler.this, "handler: " + result);
		adapter.handleResult(result);
		super.handleMessage(msg);
	}

}
