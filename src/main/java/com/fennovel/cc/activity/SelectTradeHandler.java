/*
 * Ends an industry update: it always hides the loading popup. Message 1 shows success and closes
 * the picker, message 2 shows failure and stays, and other codes only hide the popup.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectTradeHandler extends Handler {
	final Selecttrade tradeActivity;
	
	SelectTradeHandler(Selecttrade _tradeActivity) 
	{
		this.tradeActivity = _tradeActivity;
	}
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		tradeActivity.helper.dismissPopup();
		switch(message.what) {
		case 1:
			tradeActivity.helper.showToast("修改成功！", Toast.LENGTH_SHORT);
			tradeActivity.finish();
			break;
		case 2:
			tradeActivity.helper.showToast("修改失败！", Toast.LENGTH_SHORT);
			break;
		}
	}
}
