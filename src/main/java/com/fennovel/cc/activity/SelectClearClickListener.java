/*
 * Empties the picker's search box; an attached SelectSearchTextWatcher then shows memberList
 * again.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SelectClearClickListener implements View.OnClickListener {

   final DiscusGroupSelectActivity activity;

   SelectClearClickListener(DiscusGroupSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.searchEdit.setText("");
   }

}
