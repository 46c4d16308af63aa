/*
 * Keeps the picker's search box and its lists in step. onTextChanged stores the result of
 * searchMembers in cachedMembers and redraws searchAdapter. afterTextChanged, called after it for
 * the same edit, shows memberList when the box is empty and searchList with its clear button
 * otherwise.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SelectSearchTextWatcher implements TextWatcher {

   final DiscusGroupSelectActivity activity;

   SelectSearchTextWatcher(DiscusGroupSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable s) {
      if (s.length() == 0) {
         // groupAdapter is refreshed before memberList is shown again.
         activity.groupAdapter.notifyDataSetChanged();
         activity.memberList.setVisibility(View.VISIBLE);
         activity.searchList.setVisibility(View.GONE);
         activity.clearSearchButton.setVisibility(View.GONE);
      } else {
         activity.memberList.setVisibility(View.GONE);
         activity.searchList.setVisibility(View.VISIBLE);
         activity.clearSearchButton.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      activity.cachedMembers = activity.searchMembers(s.toString());
      activity.searchAdapter.notifyDataSetChanged();
   }
}
