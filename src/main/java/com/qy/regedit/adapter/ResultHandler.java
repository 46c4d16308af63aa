/*
 * Receives join results for CompanyAdapter: the bundle's result string is logged and passed to
 * handleResponse on the thread that built the adapter.
 */
package com.qy.regedit.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class ResultHandler extends Handler {

	final CompanyAdapter adapter;

	public ResultHandler(CompanyAdapter companyadapter) {
		super();
		this.adapter = companyadapter;
	}

	@Override
	public void handleMessage(Message msg) {
		String respone = null;
		Log.d("MyHandler", "handleMessage......");

		respone = msg.getData().getString("result");
		Logger.log(this, "handler: " + respone);
		adapter.handleResponse(respone);
		super.handleMessage(msg);
	}

}
