/*
 * Clears the default text "无主题" when the name field gains focus; any other text is kept, and
 * losing focus does nothing.
 */
package com.fennovel.cc.activity;

import android.view.View;

class TopicFocusListener implements View.OnFocusChangeListener {
	final GroupreActivity activity;

	TopicFocusListener(GroupreActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.nameEdit.getText().toString().equals("无主题")) {
			activity.nameEdit.setText("");
		}
	}
}
