/*
 * Flips the row's checkbox when any part of a member row is clicked, so the whole row works as the
 * checkbox's touch area.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.CheckBox;

import com.fennovel.resources.R;

class CheckBoxToggleListener implements View.OnClickListener {
	final GroupManAddAdapter adapter;

	CheckBoxToggleListener(GroupManAddAdapter groupManAddAdapter) {
		this.adapter = groupManAddAdapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox select = (CheckBox) v.findViewById(R.id.selectuid);
		// setChecked fires the checkbox's own change listener, so the selected-member list is
		// updated as well.
		if (select.isChecked())
			select.setChecked(false);
		else
			select.setChecked(true);
	}
}
