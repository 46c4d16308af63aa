/*
 * Key listener that closes its PopupWindow when the back key goes down.
 */
package com.fennovel.cc.util;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class BackKeyListener implements View.OnKeyListener {
	final DialogHelper owner;
	private final PopupWindow window;

	BackKeyListener(DialogHelper menuHelper,PopupWindow pwindo) {
		this.owner = menuHelper;
		this.window=pwindo;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Only ACTION_DOWN is handled, so the matching key-up does not dismiss the window again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				window.dismiss();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
