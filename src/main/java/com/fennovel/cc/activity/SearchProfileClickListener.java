/*
 * Opens PersonalActivity for the user of a search result row, with is_first false and this class's
 * caller name.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.download.EmployeeManager;

class SearchProfileClickListener implements View.OnClickListener{

    final FriendSearchListAdapter adapter;
    private final String userId;

    SearchProfileClickListener(FriendSearchListAdapter adapter, String uid){
        this.adapter = adapter;
        this.userId=uid;
    }

    @Override
    public void onClick(View v){
        Intent localIntent = new Intent();
        localIntent.setClass(adapter.activity, PersonalActivity.class);
        localIntent.putExtra("is_first", false);
        // The caller is given as MainActivity's class name.
        localIntent.putExtra("classname", MainActivity.class.getName());
        localIntent.putExtra("user_id", this.userId);
        // The same-company check runs on each click against the current app state, not when the
        // row is built.
        localIntent.putExtra("is_employee", EmployeeManager.isSameCompany(adapter.activity.app, this.userId));

        adapter.activity.startActivity(localIntent);
    }
}
