/*
 * Keeps the add-member activity's selectedMembers in step with a row checkbox, using the uid from
 * the checkbox tag, and shows the count on the confirm button.
 */
package com.fennovel.cc.activity;

import android.widget.CompoundButton;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
	final GroupManAdd owner;

	SelectionChangeListener(GroupManAdd owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String uid = (String) buttonView.getTag();
		if (isChecked) {
			// The contains check stops a second add when a rebound row re-sets an already checked
			// box.
			if (!owner.selectedMembers.contains(uid))
				owner.selectedMembers.add(uid);
			owner.moreButton.setText("确定(" + owner.selectedMembers.size() + ")");
		} else {
			owner.selectedMembers.remove(uid);
			owner.moreButton.setText("确定(" + owner.selectedMembers.size() + ")");
		}
	}
}
