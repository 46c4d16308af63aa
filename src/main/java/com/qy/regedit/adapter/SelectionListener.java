/*
 * Callback ContactAdapter fires after each row click toggles a contact's selection.
 */
package com.qy.regedit.adapter;

public interface SelectionListener {
	void onSelectionChanged();
}
