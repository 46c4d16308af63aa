/*
 * Click listener that closes the owning CompanyDetailActivity's popupWindow whenever its view is
 * tapped.
 */
package com.fennovel.cc.homepage;

import android.view.View;

class CompanyDetailDismissListener implements View.OnClickListener {

	final CompanyDetailActivity activity;
	CompanyDetailDismissListener(CompanyDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
