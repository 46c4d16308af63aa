/*
 * Dismisses the popup window it was built with when the attached view is clicked, leaving the
 * chat-record screen itself open.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class RecordPopupDismissListener implements OnClickListener{
	final CatChatRecord activity;
	private final PopupWindow popup;
	RecordPopupDismissListener(CatChatRecord activity,PopupWindow popup){
		this.activity=activity;
		this.popup=popup;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
