/*
 * Hands a password-request response to Activity_passwd on the handler's thread. The "result"
 * string is read from the message bundle, logged and passed to handleResponse.
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PasswdHandler extends Handler {
	final Activity_passwd activity;
	public PasswdHandler(Activity_passwd activity){
		this.activity=activity;
	}
	@Override
     public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		Bundle bundle = msg.getData();
		String requestResult = bundle.getString("result");
		Logger.log(this,"handler: " + requestResult);
		activity.handleResponse(requestResult);	
		super.handleMessage(msg);
	}
}
