/*
 * Closes the member picker after hiding the soft keyboard.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SelectCloseClickListener implements View.OnClickListener {

   final DiscusGroupSelectActivity activity;

   SelectCloseClickListener(DiscusGroupSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // getCurrentFocus returns null when no view has focus, and then there is no window token to
      // hide the keyboard from, so that step is skipped.
      if (activity.getCurrentFocus() != null) {
         imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      activity.finish();
   }
}
