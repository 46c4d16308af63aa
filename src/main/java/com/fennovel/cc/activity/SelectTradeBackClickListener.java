/*
 * Back button of the trade picker: at the top level, where parentId is 0, it closes the screen;
 * otherwise it returns to the level saved in rowType and asks dataHandler to reload.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SelectTradeBackClickListener implements View.OnClickListener {
	final Selecttrade tradeActivity;
	
	SelectTradeBackClickListener(Selecttrade _tradeActivity) 
	{
		this.tradeActivity = _tradeActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (tradeActivity.parentId == 0) {
			tradeActivity.finish();
			return;
		}
		
		tradeActivity.parentId = tradeActivity.rowType;
		tradeActivity.dataHandler.sendEmptyMessage(1);
	}
}
