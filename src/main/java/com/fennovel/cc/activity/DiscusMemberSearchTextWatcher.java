/*
 * Keeps the member list of the management screen in step with its search box. onTextChanged
 * replaces activity.groupMembers with the result of searchMembers and redraws searchAdapter.
 * afterTextChanged, which TextWatcher calls after that for the same edit, then picks which list is
 * visible.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class DiscusMemberSearchTextWatcher implements TextWatcher {

   final DiscusGroupManActivity activity;

   DiscusMemberSearchTextWatcher(DiscusGroupManActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable s) {
      // Empty text, as after the clear button sets "", brings back the grouped list and hides the
      // search list and the clear button.
      if (s.length() == 0) {
         activity.expandableList.setVisibility(View.VISIBLE);
         activity.searchList.setVisibility(View.GONE);
         activity.clearButton.setVisibility(View.GONE);
      } else {
         activity.expandableList.setVisibility(View.GONE);
         activity.searchList.setVisibility(View.VISIBLE);
         activity.clearButton.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      activity.groupMembers = activity.searchMembers(s.toString());
      activity.searchAdapter.notifyDataSetChanged();
   }
}
