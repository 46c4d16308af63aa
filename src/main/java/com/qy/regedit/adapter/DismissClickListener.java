/*
 * Closes CompanyAdapter's popup when its button1 is pressed; showPopup attaches it.
 */
package com.qy.regedit.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final CompanyAdapter adapter;


   DismissClickListener(CompanyAdapter adapter) {
        this.adapter = adapter;
    }


	@Override
	public void onClick(View v) {
		adapter.popupWindow.dismiss();
		
	}

}
