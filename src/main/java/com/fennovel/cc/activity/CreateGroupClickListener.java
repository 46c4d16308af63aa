/*
 * Starts DiscusGroupSelectActivity with the extra action "create", then closes the popup.
 * FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing on the chat screen during this
 * switch. Nothing about the current contact is passed.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class CreateGroupClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    private final PopupWindow popupWindow;
    
    CreateGroupClickListener(ChatActivity activity ,PopupWindow popupWindow ){
        super();
        this.activity = activity;
        this.popupWindow = popupWindow ;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, DiscusGroupSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "create");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }

}
