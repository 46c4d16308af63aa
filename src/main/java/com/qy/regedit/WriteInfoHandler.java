/*
 * Forwards the result string from each message's bundle to WriteInfoActivity.handleResult. The
 * handler is built in onCreate, so upload and edit replies can update views on the main thread.
 */
package com.qy.regedit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class WriteInfoHandler extends Handler {

	final WriteInfoActivity activity;

	public WriteInfoHandler(WriteInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		Log.d("MyHandler", "handleMessage......");

		Bundle bundle = msg.getData();

		String result = bundle.getString("result");
		Logger.log(this, "handler: " + result);
		activity.handleResult(result);

		super.handleMessage(msg);
	}
}
