/*
 * Click listener that empties the text of the wrapped MyEditText's inner editText field.
 */
package com.fennovel.cc.util;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
	final MyEditText editText;
	
	ClearTextListener(MyEditText editText) {
		this.editText = editText;
	}

	public void onClick(View view) {
		editText.editText.setText("");

	}
}
