/*
 * Opens the member management screen for the group shown in DiscusGroupInfoActivity, passing the
 * group's uid and its contact type.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupManageClickListener implements View.OnClickListener {

   final DiscusGroupInfoActivity activity;

   GroupManageClickListener(DiscusGroupInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(activity, DiscusGroupManActivity.class);
      Bundle bundle = new Bundle();
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      bundle.putString("uid", activity.uid);
      // The type goes as a String under "contact_type", unlike the rename screen, which receives
      // it as an int under "type".
      bundle.putString("contact_type", Integer.toString(activity.contactType));
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }
}
