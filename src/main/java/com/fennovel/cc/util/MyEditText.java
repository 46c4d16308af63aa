package com.fennovel.cc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of view.MyEditText, read as editText, with the clear button of this package.
 * Text changes are handed to the TextChangeCallback set with setTextWatcher.
 */
public class MyEditText extends view.MyEditText {
	public EditText editText;
	private TextChangeCallback callback;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = searchField;
		clearButton.setOnClickListener(new ClearTextListener(this));
	}

	public void setTextWatcher(TextChangeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		if (callback != null) {
			callback.onTextChanged(s, start, before, count);
		}
	}
}
