/*
 * A LinearLayout that builds its own two children in code: an EditText that stretches and a clear
 * button that starts hidden. The layout registers itself as the field's TextWatcher, so each edit
 * decides whether the button shows, and ClearTextListener handles taps on it.
 */
package view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search box: an input field (searchField) with a clear button that shows while there is text.
 */
public class MyEditText extends LinearLayout implements TextWatcher {
	public EditText searchField;
	protected ImageView clearButton;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		searchField = new EditText(context);
		searchField.setSingleLine(true);
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.addTextChangedListener(this);
		// Width 0 with weight 1 gives the field all the space the button's natural width leaves.
		addView(searchField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearTextListener(this));
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the full text after the edit, so clearing it by any means hides the button again.
		clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void afterTextChanged(Editable s) {
	}
}
