/*
 * Opens PersonalActivity for the userId captured at construction. It passes is_first as false, the
 * MainActivity class name as classname, and whether that user is in the same company.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.download.EmployeeManager;

class UserProfileClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final String userId;

    UserProfileClickListener(ChatMessageAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, PersonalActivity.class);
        intent.putExtra("is_first", false);
        intent.putExtra("classname", MainActivity.class.getName());
        intent.putExtra("user_id", this.userId);
        // Computed at click time from EmployeeManager.isSameCompany with the activity's
        // application, so the value reflects the data as it stands at the tap.
        intent.putExtra("is_employee", EmployeeManager.isSameCompany(this.adapter.activity.application, this.userId));
        this.adapter.activity.startActivity(intent);
    }
}
