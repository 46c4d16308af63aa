/*
 * Sends the save button's click, with the clicked view, to the activity's savename method.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SaveNameClickListener implements View.OnClickListener {
	final DiscusGroupreActivity activity;
	
	SaveNameClickListener(DiscusGroupreActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.savename(arg0);
	}

}
