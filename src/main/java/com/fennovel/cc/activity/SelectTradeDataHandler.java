package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (after parentId changed) reloads the industry list at that level.
 */
class SelectTradeDataHandler extends Handler {
	final Selecttrade tradeActivity;

	SelectTradeDataHandler(Selecttrade tradeActivity) {
		this.tradeActivity = tradeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			tradeActivity.tradeList = tradeActivity.loadIndustries();
			tradeActivity.adapter.notifyDataSetChanged();
		}
	}
}
