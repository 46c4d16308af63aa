/*
 * Calls createShortcut, then leaves the guide for LoginActivity.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final GuideActivity activity;

	LoginClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.createShortcut();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);

		// finish() removes the guide, so Back from the login screen does not return to it.
		activity.finish();
	}
}
