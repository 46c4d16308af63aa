/*
 * Starts CatChatRecord with uid and contact_type, both as strings, then closes the popup.
 * FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing on the chat screen.
 * GroupRecordOpenClickListener differs by sending the real contactType and setting no flag.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.fennovel.cclib.PulsePacket;

/**
 * Opens the chat record screen for the contact. contact_type is always PulsePacket.modeZero here,
 * whatever activity.contactType holds.
 */
class RecordOpenClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    
    RecordOpenClickListener(ChatActivity activity, PopupWindow popupWindow)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, CatChatRecord.class);
        Bundle bundle = new Bundle();
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        bundle.putString("uid", activity.contactUid);
        bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
