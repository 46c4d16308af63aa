/*
 * Closes the member management screen, hiding the soft keyboard through DialogHelper first.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class ManActivityCloseListener implements View.OnClickListener {

   final DiscusGroupManActivity activity;

   ManActivityCloseListener(DiscusGroupManActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      DialogHelper.hideKeyboard(activity);
      activity.finish();
   }
}
