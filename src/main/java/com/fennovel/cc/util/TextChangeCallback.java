/*
 * Callback with the same parameters as TextWatcher.onTextChanged for text edits.
 */
package com.fennovel.cc.util;

public interface TextChangeCallback {	
	void onTextChanged(CharSequence s, int start, int before, int count); 

}
