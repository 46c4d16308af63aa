/*
 * Hides the letter overlay; LetterListener posts it to run 500 ms after the latest pick.
 */
package com.qy.regedit.adapter;

import android.view.View;

class HideOverlayTask implements Runnable {

	final ContactAdapter adapter;

	HideOverlayTask(ContactAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.overlay.setVisibility(View.GONE);
	}

}
