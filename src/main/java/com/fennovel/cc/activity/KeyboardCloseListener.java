/*
 * Closes the chat-record screen on click, hiding the soft keyboard first.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class KeyboardCloseListener implements OnClickListener{
	final CatChatRecord activity;
	KeyboardCloseListener(CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// getCurrentFocus is null when no view has focus, and the window token comes from that
		// view, so the keyboard is hidden only when there is focus.
		if (activity.getCurrentFocus() != null)  
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		activity.finish();
	}
}
