/*
 * Records the verification choice as it changes. allowall, needtoverify and notallow map to
 * verificationId 1, 2 and 3, with a matching label in verificationText. Both values are read when
 * the choice is saved, and any other id leaves them unchanged.
 */
package com.fennovel.cc.activity;

import android.widget.RadioGroup;

import com.fennovel.resources.R;

class VerificationRadioListener implements RadioGroup.OnCheckedChangeListener{

	final AddVerification activity;
	
	VerificationRadioListener(AddVerification addVerification){
		this.activity=addVerification;
	}
	



		@Override
		
		public void onCheckedChanged(RadioGroup group,
		int checkedId)
		{
			
			switch(checkedId){
				case R.id.allowall:
					activity.verificationId=1;
					activity.verificationText="允许任何人";
					break;
					
				case R.id.needtoverify:
					activity.verificationId=2;
					activity.verificationText="需要身份验证";
						break;
				case R.id.notallow:
					activity.verificationId=3;
					activity.verificationText="不允许任何人";
			}
			
		}



}
