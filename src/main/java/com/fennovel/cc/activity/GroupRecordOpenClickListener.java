/*
 * Starts CatChatRecord for the current contact, with uid and the contact type under contact_type,
 * then closes the popup. The type is activity.contactType converted to a string, and no intent
 * flags are set, unlike RecordOpenClickListener.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class GroupRecordOpenClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    
    GroupRecordOpenClickListener(ChatActivity activity, PopupWindow popupWindow)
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
        
        bundle.putString("uid", activity.contactUid);
        bundle.putString("contact_type", Integer.toString(activity.contactType));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
