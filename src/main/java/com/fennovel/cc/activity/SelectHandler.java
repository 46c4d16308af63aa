/*
 * Receives the picker's results on the handler's thread, and any message first dismisses the
 * loading popup. Message 1 follows a confirm run: when isLoading is true it opens the chat for
 * activity.gid as a modeSeven contact with a fixed title and closes the picker, and when it is
 * false the picker stays open. Message 2 shows the String stored under "msgtext" in the message
 * data as a short toast.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class SelectHandler extends Handler {

   final DiscusGroupSelectActivity activity;

   SelectHandler(DiscusGroupSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (activity.dialogHelper != null) {
         activity.dialogHelper.dismissPopup();
      }
      switch (msg.what) {
         case 1: // 执行完成，关闭
            if (activity.isLoading) {
               Intent intent = new Intent(activity, ChatActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
               Bundle bundle = new Bundle();
               bundle.putString("fname", "无主题");
               bundle.putString("uid", activity.gid);
               bundle.putString("contact_type", Integer.toString(PulsePacket.modeSeven));
               intent.putExtras(bundle);
               AppContext.debugMode = true;
               activity.startActivity(intent);
               activity.finish();
            }
            break;
         case 2:
            String orgName = msg.getData().getString("msgtext");
            Toast.makeText(activity, orgName, Toast.LENGTH_SHORT).show();
            break;
      }
   }
}
