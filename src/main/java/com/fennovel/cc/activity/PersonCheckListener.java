/*
 * Keeps the group-select activity's selectedMembers in step with a member checkbox, keyed by the
 * uid in the checkbox tag, and shows the count on the confirm button.
 */
package com.fennovel.cc.activity;

import android.widget.CompoundButton;

class PersonCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GroupSelectActivity owner;

	PersonCheckListener(GroupSelectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String uid = (String) buttonView.getTag();
		if (isChecked) {
			// The contains check stops a second add when a rebound row re-sets an already checked
			// box, so the count stays exact.
			if (!owner.selectedMembers.contains(uid))
				owner.selectedMembers.add(uid);
			owner.moreButton.setText("确定(" + owner.selectedMembers.size() + ")");
		} else {
			// The label is refreshed after the remove whether or not the uid was in the list.
			owner.selectedMembers.remove(uid);
			owner.moreButton.setText("确定(" + owner.selectedMembers.size() + ")");
		}

	}

}
