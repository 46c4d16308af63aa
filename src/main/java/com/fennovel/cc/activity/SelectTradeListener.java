package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the industry picker; request code 0 brings the choice back to CreateGroupActivity.
 */
class SelectTradeListener implements View.OnClickListener {
	final CreateGroupActivity activity;

	SelectTradeListener(CreateGroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("action", "add");
		intent.putExtras(b);
		intent.setClass(activity, Selecttrade.class);
		activity.startActivityForResult(intent, 0);
	}
}
