/*
 * Click listener that closes the PopupWindow passed to its constructor; with a null window a click
 * does nothing.
 */
package com.fennovel.cc.util;

import android.view.View;
import android.widget.PopupWindow;

class AlertButtonListener implements View.OnClickListener {
	final DialogHelper owner;
	private final PopupWindow window;
	
	AlertButtonListener(DialogHelper menuHelper,PopupWindow pwindo) {
		this.owner = menuHelper;
		this.window=pwindo;
	}

	public void onClick(View v) {
		if(window!=null){
		window.dismiss();
		}

	}
}
