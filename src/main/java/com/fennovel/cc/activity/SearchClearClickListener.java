/*
 * Empties the member search box; an attached DiscusMemberSearchTextWatcher then restores the
 * grouped list.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

   final DiscusGroupManActivity activity;

   SearchClearClickListener(DiscusGroupManActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.searchEdit.setText("");
   }
}
