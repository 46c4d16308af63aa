/*
 * Switches the friend screen between the grouped list and search results as the search text
 * changes. On each edit it reruns searchFriends and refreshes searchAdapter; after the edit, empty
 * text shows friendList and hides the results and clear button, and any text does the reverse.
 */
package com.fennovel.cc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FriendSearchTextWatcher implements TextWatcher {
	
	final FriendActivity activity;
	
	FriendSearchTextWatcher(FriendActivity activity){
		this.activity=activity;
	}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text, for example after ClearTextClickListener runs, restores the grouped list
			// and hides the clear button.
			if(s.length()==0){
				activity.friendList.setVisibility(View.VISIBLE);
				activity.searchList.setVisibility(View.GONE);
				activity.clearSearchButton.setVisibility(View.GONE);
			}else{
				activity.friendList.setVisibility(View.GONE);
				activity.searchList.setVisibility(View.VISIBLE);
				activity.clearSearchButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged runs before afterTextChanged, so the results are already rebuilt when
			// searchList becomes visible; an empty query is searched as well.
			activity.searchResults = activity.searchFriends(s.toString());
			activity.searchAdapter.notifyDataSetChanged();
		}
}
