/*
 * Hides the keyboard before passing the tapped view to savename.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class SaveClickListener implements View.OnClickListener {
	final GroupreActivity activity;

	SaveClickListener(GroupreActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		DialogHelper.hideKeyboard(activity);
		activity.savename(v);
	}
}
