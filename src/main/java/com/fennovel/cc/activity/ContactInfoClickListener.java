/*
 * Opens GroupInfo for the current contact and closes the popup. The uid is passed as a string and
 * contact_type as an int, unlike the record screens, which take the type as a string. No intent
 * flags are set.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class ContactInfoClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    
    ContactInfoClickListener(ChatActivity activity, PopupWindow popupWindow)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, GroupInfo.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", activity.contactUid);
        bundle.putInt("contact_type", activity.contactType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
