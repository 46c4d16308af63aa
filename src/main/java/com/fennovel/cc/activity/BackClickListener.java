/*
 * Closes the discussion group rename screen when the view this listener is attached to is clicked.
 */
package com.fennovel.cc.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final DiscusGroupreActivity activity;
	
	BackClickListener(DiscusGroupreActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
