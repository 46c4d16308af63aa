package com.fennovel.cc.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search box: an input field with a clear button that shows while there is text. Text changes
 * are handed to the TextChangeCallback set with setTextWatcher.
 */
public class MyEditText extends LinearLayout implements TextWatcher {
	public EditText editText;
	ImageView clearButton;
	private TextChangeCallback callback;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.addTextChangedListener(this);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearTextListener(this));
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTextWatcher(TextChangeCallback callback) {
		this.callback = callback;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		if (callback != null) {
			callback.onTextChanged(s, start, before, count);
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
