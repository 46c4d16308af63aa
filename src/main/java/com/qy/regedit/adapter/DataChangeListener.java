/*
 * Callback ContactFilter fires after publishing filtered contacts to the adapter.
 */
package com.qy.regedit.adapter;

public interface DataChangeListener {
	void onDataChanged();
}
