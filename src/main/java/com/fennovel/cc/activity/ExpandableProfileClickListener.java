/*
 * Click handler for avatars in FriendExpandableAdapter rows. Each instance is bound to one user id
 * when it is created, so a tap opens that user's profile from the adapter's activity.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cc.homepage.PersonalActivity;

/**
 * Opens PersonalActivity for the tapped avatar's user, passing MainActivity's class name under
 * "classname".
 */
class ExpandableProfileClickListener implements View.OnClickListener {

   final FriendExpandableAdapter adapter;
   private final String userId;

   ExpandableProfileClickListener(FriendExpandableAdapter adapter, String userId) {
      this.adapter = adapter;
      this.userId = userId;
   }

   @Override
   public void onClick(View v) {
      // The intent is explicit, with adapter.activity as the context. This listener always sends
      // is_first as false.
      Intent intent = new Intent();
      intent.setClass(adapter.activity, PersonalActivity.class);
      intent.putExtra("is_first", false);
      intent.putExtra("classname", MainActivity.class.getName());
      intent.putExtra("user_id", userId);
      adapter.activity.startActivity(intent);
   }
}
