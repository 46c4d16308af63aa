/*
 * Passes new-message and shake-window broadcasts to the open chat record. It acts only when the
 * broadcast's sendid matches the contact being shown, and then posts code 1 or code 2 to the
 * record handler.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.cclib.MessageUtil;

class ChatMessageReceiver extends BroadcastReceiver{
	final CatChatRecord activity;
	ChatMessageReceiver(CatChatRecord activity){
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		//如果新消息到达更新对话界面
		if(action.equals(MessageUtil.newMsgAction)){
			String sendid=intent.getStringExtra("sendid");
			// Calling equals on contactId means a broadcast without a sendid extra compares as
			// false and is ignored; contactId itself must be non-null.
			if (activity.contactId.equals(sendid)){
				activity.recordHandler.sendEmptyMessage(1);
			}
		}else if(action.equals(MessageUtil.shakeWndAction)){
			String sendid=intent.getStringExtra("sendid");
			if (activity.contactId.equals(sendid)){
				activity.recordHandler.sendEmptyMessage(2);
			}
		}

	}
	
}
