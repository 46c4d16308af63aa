/*
 * Closes the popup window given at construction, the same as CancelPopupListener; the stored
 * activity is never used.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class GroupInfoPopupDismissListener implements View.OnClickListener {
	private final PopupWindow popup;
	final GroupInfo activity;

	GroupInfoPopupDismissListener(GroupInfo act, PopupWindow pop) {
		this.activity = act;
		this.popup = pop;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}
}
