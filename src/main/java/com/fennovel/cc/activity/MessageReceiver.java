/*
 * Reacts to three broadcast actions: a new message, a window shake and "msgrun". A new message
 * refreshes the list (what 1) when its sender is the open contact or the sender id is "0". A shake
 * from the open contact triggers what 2. "msgrun" records the insert id with the current time in
 * seconds in activity.pendingIdMap. Any other action is ignored.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.cclib.MessageUtil;

/**
 * Routes chat broadcasts to chatHandler so the list updates run on that handler's thread.
 */
class MessageReceiver extends BroadcastReceiver
{

    final ChatActivity activity ;
    
    MessageReceiver(ChatActivity activity){
        super();
        this.activity = activity ;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {

        String action = intent.getAction();
      
        if (action.equals(MessageUtil.newMsgAction)) {
            
            String xid = intent.getStringExtra("sendid");
            // contactUid.equals returns false for a null sendid, so the null check is needed only
            // in the "0" branch.
            if (activity.contactUid.equals(xid)) {
                activity.chatHandler.sendEmptyMessage(1); 
            } else {
                if (xid != null && xid.equals("0")) {
                    activity.chatHandler.sendEmptyMessage(1);
                }
            }
            
        } else if (action.equals(MessageUtil.shakeWndAction)) {

            String pUid = intent.getStringExtra("sendid");

            if (activity.contactUid.equals(pUid)) {
                activity.chatHandler.sendEmptyMessage(2);
            }
        } else if (action.equals("msgrun") == true) {
            String insid = intent.getStringExtra("insertid");
            if (insid != null && insid.length() > 0) {
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                // The value is seconds as a string, e.g. 123,456,789 ms stores "123456"; an empty
                // or missing insertid is skipped.
                activity.pendingIdMap.put(insid, Integer.toString(timestamp));
            }
        }
        
    }
    
}
