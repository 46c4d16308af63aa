/*
 * Keeps the selected-member list in step with a check box whose tag holds the member's uid, and
 * refreshes the confirm button's count.
 */
package com.fennovel.cc.activity;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final GroupSelectPerson activity;

	CheckedChangeListener(GroupSelectPerson activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String uid = (String) buttonView.getTag();

		if (isChecked) {

			// The contains check keeps each uid at most once; checking a third member with two
			// already selected shows 确定(3).
			if (!activity.selectedMembers.contains(uid)) {
				activity.selectedMembers.add(uid);
			}

			activity.moreButton.setText("确定(" + activity.selectedMembers.size() + ")");
		} else {
			activity.selectedMembers.remove(uid);
			activity.moreButton.setText("确定(" + activity.selectedMembers.size() + ")");
		}
	}
}
