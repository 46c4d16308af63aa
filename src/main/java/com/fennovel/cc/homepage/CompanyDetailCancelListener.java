/*
 * Click listener that closes the owning CompanyDetailActivity's noticePopup whenever its view is
 * tapped.
 */
package com.fennovel.cc.homepage;

import android.view.View;

class CompanyDetailCancelListener implements View.OnClickListener {

	final CompanyDetailActivity activity;
	CompanyDetailCancelListener(CompanyDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.noticePopup.dismiss();
	}

}
