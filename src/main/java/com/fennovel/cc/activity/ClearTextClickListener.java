package com.fennovel.cc.activity;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	
	ClearTextClickListener(FriendActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Emptying the text fires FriendSearchTextWatcher, which switches back to the grouped list.
		activity.searchEdit.setText("");
	}
	}
