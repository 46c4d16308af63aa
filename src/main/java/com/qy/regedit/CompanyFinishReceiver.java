/*
 * Finishes the SearchCompanyActivity it was built with whenever a broadcast arrives; the activity
 * registers it for the add_company_success_and_this_finish action.
 */
package com.qy.regedit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompanyFinishReceiver extends BroadcastReceiver {

	final SearchCompanyActivity activity;
	public CompanyFinishReceiver(SearchCompanyActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish() ;
		
	}

}
