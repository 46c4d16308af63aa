/*
 * Maps a sortOrder of 男 or 女 to "1" or "2" and leaves any other value as it is, then reloads the
 * list and closes the popup; sortOrder must be non-null.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SearchGenderClickListener implements View.OnClickListener {
	final SearchHotFactoryActivity searchActivity;
	
	SearchGenderClickListener(SearchHotFactoryActivity _searchActivity) {
		this.searchActivity = _searchActivity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (searchActivity.sortOrder.equals("男")) {
			searchActivity.sortOrder = "1";
		} else if (searchActivity.sortOrder.equals("女")) {
			searchActivity.sortOrder = "2";
		}
		
		searchActivity.reloadList();
		searchActivity.moreSearchPopup.dismiss();

	}
}
