/*
 * Jumps ContactAdapter's list to the first row of a picked letter and shows that letter in the
 * overlay for 500 ms.
 */
package com.qy.regedit.adapter;

import android.view.View;

import view.StringCallback;

public class LetterListener implements StringCallback {

	final ContactAdapter adapter;

	public LetterListener(ContactAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onResult(String name) {
		// Letters missing from letterIndex are ignored; removing the pending hide first makes
		// repeated picks restart the 500 ms timer.
		if (adapter.letterIndex.get(name) != null) {
			int pos = (Integer) adapter.letterIndex.get(name);
			adapter.listView.setSelection(pos);
			adapter.overlay.setText(adapter.sectionLetters[pos]);
			adapter.overlay.setVisibility(View.VISIBLE);
			adapter.handler.removeCallbacks(adapter.hideTask);
			adapter.handler.postDelayed(adapter.hideTask, 500);
		}
	}

}
