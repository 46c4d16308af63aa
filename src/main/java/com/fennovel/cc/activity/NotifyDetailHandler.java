/*
 * Merges the newest page of notifications from the activity's userSession into the list adapter
 * and updates the paging state once a background load posts its result.
 */
package com.fennovel.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import util.Logger;

public class NotifyDetailHandler extends Handler {
	final NotifyDetailActivity detailActivity;
	
	public NotifyDetailHandler(NotifyDetailActivity _detailActivity) {
		this.detailActivity = _detailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("MyHandler", "handleMessage......");
		
		// New items are appended after the old ones. On a header refresh the old count is then
		// removed from the front, so only the new page remains; for example, 10 old plus 10 new
		// gives 20, and 10 removals leave the new 10. Otherwise both are kept and the list scrolls
		// to the first new row, at index size.
		int size = detailActivity.adapter.getNotifies().size();	
        
		detailActivity.adapter.getNotifies().addAll(detailActivity.userSession.getUsers());     

		if (detailActivity.headerRefreshing) {
			for (int i = 0; i < size; i++) {
				detailActivity.adapter.getNotifies().remove(0);
	        }       
			detailActivity.adapter.notifyDataSetChanged();
		} else {
			detailActivity.adapter.notifyDataSetChanged();
        	detailActivity.listView.setSelection(size);      
		}

		Bundle bundle = msg.getData();
		String result = bundle.getString("result");
		// The result extra must hold an integer page count or parseInt throws. Footer loading
		// stops when the count equals page-1 or is 1; otherwise page advances for the next load.
		int pagecount = Integer.parseInt(result);
		System.out.println("pagecount=====================================" +
				pagecount);
		System.out.println("page=====================================" +
				detailActivity.page);		
		Logger.log(this, "pagecount: " + pagecount);
		if (pagecount == detailActivity.page - 1 || pagecount == 1) {
			detailActivity.refreshView.setNoFlashByFoot(true);
        } else {
        	detailActivity.page++;
        	detailActivity.refreshView.setNoFlashByFoot(false);        			        	          			        	
        }    
        detailActivity.refreshView.resetHeader();
        detailActivity.refreshView.resetFooter();
    
        if (detailActivity.adapter.areAllItemsEnabled()) {
        	detailActivity.loadingEnabled = false;
	    }
        super.handleMessage(msg);
	}
}
