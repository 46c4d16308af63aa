/*
 * Hides the letter overlay that AlphaIndexListener shows after a letter tap.
 */
package com.fennovel.cc.activity;

import android.view.View;

class HideTipRunnable implements Runnable {
	final GroupbookActivity activity;

	HideTipRunnable(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.letterOverlay.setVisibility(View.GONE);
	}
}
