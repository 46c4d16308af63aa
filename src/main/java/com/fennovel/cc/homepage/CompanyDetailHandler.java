/*
 * Forwards server replies to CompanyDetailActivity.onServerResult. Each message's data Bundle is
 * read for its "result" string, which is logged and passed on. A message sent without a Bundle
 * gets an empty one from getData, so null is forwarded.
 */
package com.fennovel.cc.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class CompanyDetailHandler extends Handler {

	final CompanyDetailActivity activity;
	
	public CompanyDetailHandler(CompanyDetailActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		Bundle b = msg.getData();
		String result = b.getString("result");
		Logger.log(this, "handler: " + result);
		activity.onServerResult(result);
		super.handleMessage(msg);
	}
}
