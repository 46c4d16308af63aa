/*
 * Moves the chat record to its last page, pageCount, and posts code 1 to reload it; with pageCount
 * 0 the page becomes 0.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LastPageListener implements OnClickListener{
	final CatChatRecord activity;
	LastPageListener(CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.currentPage = activity.pageCount;
		activity.recordHandler.sendEmptyMessage(1);
	}
}
