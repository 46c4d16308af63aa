/*
 * Hides the soft keyboard and then asks the StackActivityGroup to go back one screen.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
	private final StackActivityGroup listener;
	final FriendActivity activity;
	
	  HideKeyboardClickListener(FriendActivity activity,StackActivityGroup listener) {
		this.activity=activity;
	    this.listener = listener;
	  }

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// With no focused view there is no window token to pass, so the hide step is skipped and
    	// only the navigation happens.
    	if(activity.getCurrentFocus()!=null)
        	imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        
		listener.goBack();
	}

}
