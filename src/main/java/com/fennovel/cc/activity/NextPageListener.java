/*
 * Advances one page only while a next page exists, so page 3 of 3 stays put. Otherwise it
 * increments currentPage and posts code 1 to reload.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NextPageListener  implements OnClickListener{
	final CatChatRecord activity;
	NextPageListener (CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.currentPage + 1 <= activity.pageCount){
			activity.currentPage++;
			activity.recordHandler.sendEmptyMessage(1);
		}
	}
}
