/*
 * Takes the "result" string from each message's data bundle, logs it and passes it to
 * CompanySettingActivity.handleResult on the handler's thread.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class ResultHandler extends Handler {
	public ResultHandler(CompanySettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
	    Log.d("MyHandler","handleMessage......");
	    Bundle bundle=msg.getData();
	    // A bundle without the result key yields null, which handleResult then receives.
	    String result=bundle.getString("result");
	    Logger.log(this, "handler: "+result);
		activity.handleResult(result);
	    super.handleMessage(msg);
	}

	final CompanySettingActivity activity;

};
