/*
 * Hides the soft keyboard, then finishes ImageViewActivity.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardCloseClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	KeyboardCloseClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// With no focused view there is no window token to pass, so the keyboard step is skipped
		// and the activity still finishes.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		activity.finish();
	}
}
