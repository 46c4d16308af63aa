/*
 * Jumps the chat record to page 1 and posts code 1 so the record handler reloads and redraws that
 * page.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FirstPageListener implements OnClickListener{
	final CatChatRecord activity;
	FirstPageListener(CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.currentPage = 1;
		activity.recordHandler.sendEmptyMessage(1);
	}
}
