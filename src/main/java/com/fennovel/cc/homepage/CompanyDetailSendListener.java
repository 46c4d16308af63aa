package com.fennovel.cc.homepage;

import android.view.View;

import app.data.ChatApiManager;

class CompanyDetailSendListener implements View.OnClickListener {

	final CompanyDetailActivity activity;
	CompanyDetailSendListener(CompanyDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Sends the join request with the text of validationEdit as its note. The reply goes to
		// requestHelper.
		ChatApiManager.getInstance(activity).joinCompanyWithNote(CompanyDetailActivity.class.getName(), activity.company.getCd_company_id(), activity.validationEdit.getText().toString(), activity.requestHelper);
	}

}
