/*
 * Caches one contact row's views; position is the row's current index, which
 * ContactAdapter.onClick reads to toggle that contact.
 */
package com.qy.regedit.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {
	public TextView name;
	public TextView sectionHeader;
	public ImageView logo;
	public CheckBox checkBox;
	public int position;
	final ContactAdapter owner;

	public ContactViewHolder(ContactAdapter adapter) {
		owner = adapter;
	}
}
