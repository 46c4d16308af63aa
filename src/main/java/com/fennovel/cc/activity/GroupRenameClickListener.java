/*
 * Opens the rename screen with the group id, its contact type and its current name.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupRenameClickListener implements View.OnClickListener {

   final DiscusGroupInfoActivity activity;

   GroupRenameClickListener(DiscusGroupInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(activity, DiscusGroupreActivity.class);
      Bundle bundle = new Bundle();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      // Here the group uid travels under "gid" and the type as an int, so the receiving screen has
      // to read it with getInt.
      bundle.putString("gid", activity.uid);
      bundle.putInt("type", activity.contactType);
      bundle.putString("DiscusGroupname", activity.groupName);
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }
}
