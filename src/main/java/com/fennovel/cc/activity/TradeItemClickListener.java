/*
 * Handles taps in the trade list. A row whose isnext is true moves one level down, saves the
 * current parent in rowType for the back button and reloads through dataHandler. A leaf row either
 * returns the trade and its parent as the result when action is "add", or shows loading and starts
 * GroupIndustryUpdater on a new thread.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class TradeItemClickListener implements AdapterView.OnItemClickListener {
	final Selecttrade tradeActivity;
	
	TradeItemClickListener(Selecttrade _tradeActivity) 
	{
		this.tradeActivity = _tradeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Row 0 at the top level ignores taps.
    	if (tradeActivity.parentId == 0 && position == 0) {
			return;
		}
    	
    	// Each row map must hold a Boolean isnext, a String name and an Integer id; a missing
    	// isnext or id throws on unboxing.
    	Boolean next = (Boolean) ((Map) tradeActivity.tradeList.get(position)).get("isnext");
    	String name = (String) ((Map) tradeActivity.tradeList.get(position)).get("name");
    	int intId = (Integer) ((Map) tradeActivity.tradeList.get(position)).get("id");
    	
    	if (next) {
    		tradeActivity.rowType = tradeActivity.parentId;   
    		tradeActivity.parentId = intId;
    		tradeActivity.tradeName = name;
    		
    		tradeActivity.dataHandler.sendEmptyMessage(1);
    	} else {    		
			if (tradeActivity.action.equals("add")) {
				Intent intent = new Intent();
				intent.putExtra("tradeid", intId);
				intent.putExtra("tradename", name);
				intent.putExtra("parentid", tradeActivity.parentId);
				intent.putExtra("parentname", tradeActivity.tradeName);
				tradeActivity.setResult(Activity.RESULT_OK, intent);
				tradeActivity.finish();
			} else {
				tradeActivity.helper.showLoading(view, tradeActivity);  
				 
				new Thread(new GroupIndustryUpdater(this, intId)).start();
			}			
    	}
	}
}
