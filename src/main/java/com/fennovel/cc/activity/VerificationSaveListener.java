/*
 * Saves the chosen verification setting. In "add" mode the choice goes back to the caller as a
 * result holding verificationtext and verificationid. Otherwise a loading popup is shown and
 * VerificationUpdateTask sends the choice to the server on a new thread.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;

class VerificationSaveListener implements OnClickListener{

	final AddVerification activity;
	
	VerificationSaveListener(AddVerification addVerification){
		
		this.activity=addVerification;
		
	}
	
	@Override
	public void onClick(View v) {
		
		activity.app=(Global) activity.getApplicationContext();
		if(activity.action.equals("add")){
			
			Intent result = new Intent();
			result.putExtra("verificationtext", activity.verificationText);
			result.putExtra("verificationid", activity.verificationId);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
			
		}else{
			
			activity.verifyUtil=new DialogHelper(activity);
			// verifyUtil is set before the thread starts because the handler later dismisses this
			// same popup through that field.
			activity.verifyUtil.showLoading(v,activity);
			new Thread(new VerificationUpdateTask(this)).start();
			
		}
		
	}



}
