/*
 * Click handler that empties the search field of the MyEditText it was built with.
 */
package view;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
	final MyEditText editText;
	
	ClearTextListener(MyEditText editText) {
		this.editText = editText;
	}

	public void onClick(View v) {
		editText.searchField.setText("");
	}

}
