/*
 * Opens PersonalActivity for the current contact, then closes the popup. The extras are is_first
 * false, classname set to ChatActivity's class name, user_id set to the contact uid, and
 * is_employee from EmployeeManager.isSameCompany. FLAG_ACTIVITY_NO_USER_ACTION keeps the chat
 * screen from getting onUserLeaveHint for this switch.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.fennovel.download.EmployeeManager;
import com.fennovel.cc.homepage.PersonalActivity;

class ProfileClickListener implements View.OnClickListener
{
    
    final ChatActivity activity ;
    private final PopupWindow popupWindow ;
    ProfileClickListener(ChatActivity activity ,PopupWindow popupWindow){
        super();
        this.activity = activity;
        this.popupWindow = popupWindow ;
    }
    
    @Override
    public void onClick(View v)
    {
       
        Intent intent = new Intent();
        intent.setClass(activity, PersonalActivity.class);
        intent.putExtra("is_first", false);
        intent.putExtra("classname", ChatActivity.class.getName());
        
        boolean isEmployee = EmployeeManager.isSameCompany(activity.application, activity.contactUid);
        intent.putExtra("is_employee", isEmployee);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("user_id", activity.contactUid);
        activity.startActivity(intent);
        popupWindow.dismiss();
        
    }

}
