package com.fennovel.cc.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * Row click handler of the member pickers. Flipping the row's checkbox fires its
 * OnCheckedChangeListener, which keeps the selection.
 */
class ChildRowClickListener implements View.OnClickListener {
	final Object adapter;
	private final CheckBox checkBox;

	ChildRowClickListener(Object adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
