/*
 * Jumps the contact list to the first row of a tapped index letter, using the letterIndex and
 * letters that EmployeeAdapter fills, and shows that letter in an overlay.
 */
package com.fennovel.cc.activity;

import android.util.Log;
import android.view.View;

import com.fennovel.cc.util.StringCallback;

class AlphaIndexListener implements StringCallback {
	final GroupbookActivity activity;

	AlphaIndexListener(GroupbookActivity activity) {
		this.activity = activity;
	}

	public void onResult(String s) {
		if (activity.letterIndex == null) {
			Log.i("tag", "拷又空了");
		} else {
			Log.i("tag", "alphaIndexer.get(s):" + activity.letterIndex.get(s));
			Log.i("tag", "alphaIndexer:" + activity.letterIndex);
		}

		if (activity.letterIndex != null && activity.letterIndex.get(s) != null) {
			int position = activity.letterIndex.get(s);
			activity.contactList.setSelection(position+2);
			activity.letterOverlay.setText(activity.letters[position]);
			activity.letterOverlay.setVisibility(View.VISIBLE);
			// Removing before re-posting restarts the 1500 ms delay, so quick taps keep the
			// overlay up until 1.5 s after the last one.
			activity.overlayHandler.removeCallbacks(activity.letterListener);
			activity.overlayHandler.postDelayed(activity.letterListener, 1500);
		}
	}
}
