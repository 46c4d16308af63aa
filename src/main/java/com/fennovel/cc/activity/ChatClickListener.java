package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

/**
 * Opens a chat with one member of the expandable list. It does the same as
 * FriendItemClickListener, but takes the name and uid from the row data.
 */
class ChatClickListener implements View.OnClickListener {

   final FriendExpandableAdapter adapter;
   private final String friendName;
   private final String userId;

   ChatClickListener(FriendExpandableAdapter adapter, String friendName, String userId) {
      this.adapter = adapter;
      this.friendName = friendName;
      this.userId = userId;
   }

   @Override
   public void onClick(View v) {

      Intent intent = new Intent(adapter.activity, ChatActivity.class);
      Bundle bundle = new Bundle();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      bundle.putString("fname", friendName);
      bundle.putString("uid", userId);
      bundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
      intent.putExtras(bundle);
      // No chat is opened with oneself. The intent is built but then dropped.
      if (!userId.equals(adapter.activity.app.getUserId())) { // 排除自己与自己的聊天
         AppContext.debugMode = true;
         adapter.activity.startActivity(intent);
      }
   }
}
