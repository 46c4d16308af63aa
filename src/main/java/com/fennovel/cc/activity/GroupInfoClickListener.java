/*
 * Opens DiscusGroupInfoActivity for the current contact, with uid as a string and contact_type as
 * an int, then closes the popup. FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being
 * called on the chat screen for this switch.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class GroupInfoClickListener implements View.OnClickListener
{
  

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    
    GroupInfoClickListener(ChatActivity activity, PopupWindow popupWindow)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, DiscusGroupInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putString("uid", activity.contactUid);
        bundle.putInt("contact_type", activity.contactType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
