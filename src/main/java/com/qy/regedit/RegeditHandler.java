/*
 * Takes the string under the result key of each message's data bundle, logs it and passes it,
 * possibly null, to RegeditActivity.handleRegeditResult on the thread whose looper the handler was
 * built on.
 */
package com.qy.regedit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class RegeditHandler extends Handler {

	final RegeditActivity  activity;

	public RegeditHandler(RegeditActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		Log.d("MyHandler", "handleMessage......");

		 Bundle bundle = msg.getData();

		 String result = bundle.getString("result") ;
		 Logger.log(this, "handler: "+result);
		 activity.handleRegeditResult(result);

		 super.handleMessage(msg);
	}
}
