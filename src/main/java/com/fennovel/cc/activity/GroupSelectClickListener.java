/*
 * Opens the member picker so that people can be added to this group.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupSelectClickListener implements View.OnClickListener {

   final DiscusGroupInfoActivity activity;

   GroupSelectClickListener(DiscusGroupInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(activity, DiscusGroupSelectActivity.class);
      Bundle bundle = new Bundle();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      bundle.putString("gid", activity.uid);
      // The type is sent as a decimal String; "add" is the action value SelectConfirmRunnable
      // compares against when it chooses between inviting and creating.
      bundle.putString("type", activity.contactType + "");
      bundle.putString("action", "add");
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }
}
