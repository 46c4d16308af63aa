package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class GroupActionClickListener implements View.OnClickListener {

   final DiscusGroupInfoActivity activity;

   GroupActionClickListener(DiscusGroupInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // A new DialogHelper replaces any earlier one before the loading overlay is shown.
      activity.helper = new DialogHelper(activity);
      activity.helper.showLoading(activity.getWindow().getDecorView(), activity);
      // The group call runs off the UI thread, and the runnable reports back through discusInfoHandler.
      new Thread(new GroupActionRunnable(this)).start();
   }
}
