/*
 * Passes editCompany replies to EditCompanyActivity.handleResult. The "result" string in each
 * message's data Bundle is logged and forwarded as is, even when absent, in which case it is null.
 */
package com.fennovel.cc.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class EditCompanyHandler extends Handler {

	final EditCompanyActivity activity;
	
	public EditCompanyHandler(EditCompanyActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		Bundle b = msg.getData();
		String result = b.getString("result");
		Logger.log(this, "handler: " + result);
		activity.handleResult(result);
		super.handleMessage(msg);
	}
}
