/*
 * Reports the result of a background verification-setting update on the thread that created it.
 * The loading popup is dismissed first, whatever the code. Then code 1 shows a success toast and
 * closes the screen, and code 2 shows a failure toast.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddVerificationHandler extends Handler{

	final AddVerification activity;
	
	AddVerificationHandler(AddVerification addVerification){
		super();
		this.activity=addVerification;
	}

	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		activity.verifyUtil.dismissPopup();

		switch (msg.what) {
		
		
		case 1:
			
			activity.verifyUtil.showToast("修改成功！", Toast.LENGTH_SHORT);
			
			activity.finish();
			
			break;
			
		case 2:
			
			activity.verifyUtil.showToast("修改失败！", Toast.LENGTH_SHORT);
			
			break;

		}
		

	}
	
}
