/*
 * Opens a one-to-one chat with the tapped member. The uid comes from the tag
 * FriendListAdapter.getView puts on the name view and the display name from that view's text; both
 * go into the bundle together with contact type modeZero.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

   final DiscusGroupManActivity activity;

   FriendItemClickListener(DiscusGroupManActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
      Intent intent = new Intent(activity, ChatActivity.class);
      TextView friendnameView = (TextView) arg1.findViewById(R.id.friendname);
      String uid = (String) friendnameView.getTag();
      String friendname = (String) friendnameView.getText();
      Bundle bundle = new Bundle();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      bundle.putString("fname", friendname);
      bundle.putString("uid", uid);
      bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
      intent.putExtras(bundle);
      // debugMode is set only when a chat is really started; tapping the user's own row builds the
      // intent but starts nothing.
      if (!uid.equals(activity.app.getUserId())) { // 排除自己与自己的聊天
         AppContext.debugMode = true;
         activity.startActivity(intent);
      }
   }
}
