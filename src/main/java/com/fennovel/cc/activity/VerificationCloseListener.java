/*
 * Closes the add-verification screen on click without setting a result of its own.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class VerificationCloseListener implements OnClickListener{

	final AddVerification activity;
	
	VerificationCloseListener(AddVerification addVerification){
		this.activity=addVerification;
	}
	
	@Override
	
	public void onClick(View v) {
		
		activity.finish();
		
	}

	
}
