/*
 * Steps back one page unless already on page 1 or lower, then posts code 1 so the record handler
 * reloads and redraws.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PrevPageListener implements OnClickListener{
	final CatChatRecord activity;
	PrevPageListener(CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPage > 1){
			activity.currentPage--;
			activity.recordHandler.sendEmptyMessage(1);
		}
	}
}
