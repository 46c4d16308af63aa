/*
 * Caps GroupreActivity's text field at activity.maxLength characters.
 */
package com.fennovel.cc.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fennovel.cc.util.DialogHelper;

class LengthInputFilter implements InputFilter {
	final GroupreActivity activity;

	LengthInputFilter(GroupreActivity activity) {
		this.activity = activity;
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The length after the edit is the old length, minus the replaced range, plus the new
		// text: with 5 characters, maxLength 6 and 2 typed at the end, 5 - 0 + 2 = 7, so nothing
		// is inserted.
		if (dest.toString().length() - (dend - dstart) + (end - start) > activity.maxLength) {
			DialogHelper.showGlobalToast("您输入的长度超过限制！", Toast.LENGTH_SHORT);
			source = "";
		} else if (source.length() < 1 && dend - dstart >= 1) {
			source = "";
		}

		return source;
	}
}
